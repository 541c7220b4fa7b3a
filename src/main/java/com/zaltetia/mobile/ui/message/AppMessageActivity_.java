/*
 * A concrete subclass that binds AppMessageActivity's view fields by id and offers intent builders
 * to start it. onCreate swaps in this activity's own OnViewChangedNotifier, registers itself with
 * it, and restores the previous notifier after super.onCreate. Each setContentView overload then
 * notifies it, so onViewChanged looks up the four views and runs afterViews once a layout is set.
 * The nested IntentBuilder_ remembers the Context, Fragment or support Fragment it was built from
 * and starts the activity through it.
 */
package com.zaltetia.mobile.ui.message;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.notify.NotifyTextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppMessageActivity_
    extends AppMessageActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is current, so the swap must
        // come first. Restoring the previous notifier after super.onCreate keeps registrations
        // made elsewhere off this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here goes through the override below, so the fields are bound and
        // afterViews runs before onCreate returns.
        setContentView(R.layout.message_layout);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * All three overloads notify only after the super call, so the views exist when they are
     * looked up. Any later setContentView call binds the fields again and runs afterViews again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_
            .notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_
            .notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_
            .notifyViewChanged(this);
    }

    /**
     * Callers pick the overload that matches what they hold. For example,
     * intent(fragment).startForResult(1) starts the screen through that fragment.
     */
    public static AppMessageActivity_ .IntentBuilder_ intent(Context context) {
        return new AppMessageActivity_ .IntentBuilder_(context);
    }

    public static AppMessageActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new AppMessageActivity_ .IntentBuilder_(fragment);
    }

    public static AppMessageActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new AppMessageActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id must exist in the layout with the type cast here. afterViews uses all four
        // fields right after this.
        messageTab = ((NotifyTextView) hasViews.findViewById(R.id.message_tab));
        secretMessageTab = ((NotifyTextView) hasViews.findViewById(R.id.secret_message_tab));
        messagePager = ((ViewPager) hasViews.findViewById(R.id.notify_message_pager));
        backView = ((ImageView) hasViews.findViewById(R.id.backView));
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AppMessageActivity_ .IntentBuilder_>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, AppMessageActivity_ .class);
        }

        /**
         * The context comes from getActivity, so the fragment must already be attached when the
         * builder is created.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AppMessageActivity_ .class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), AppMessageActivity_ .class);
            this.supportFragment = supportFragment;
        }

        /**
         * Chooses how to start the activity in this order: support fragment, then framework
         * fragment, then context. The support fragment path passes no options bundle. Only an
         * Activity context can deliver a result; any other context starts the activity plainly,
         * and the request code is unused. Below JELLY_BEAN the options bundle is never passed,
         * because the overloads that take it need API 16.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode);
                    } else {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent);
                        } else {
                            context.startActivity(intent, lastOptions);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
