/*
 * Binds CrashInfoActivity's views and lets callers start the screen through intent builders.
 * onCreate installs this activity's own OnViewChangedNotifier while super.onCreate runs, then
 * restores the previous notifier and sets the layout. Each setContentView override fires the
 * notifier, whose callback onViewChanged looks up the two views by id and then calls afterViews.
 * The static intent methods return an IntentBuilder_ bound to a Context, a platform Fragment or a
 * support Fragment, and that binding decides how the activity is launched.
 */
package com.zaltetia.mobile.crash;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.EditText;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CrashInfoActivity_
    extends CrashInfoActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds the listener to whichever notifier is current, so the
        // swap must happen first for this activity to register with its own notifier. Restoring
        // the previous notifier afterwards leaves the shared slot as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This still reaches onViewChanged after the restore, because the override below notifies
        // onViewChangedNotifier_ directly.
        setContentView(R.layout.crash_info_layout);
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CrashInfoActivity_.IntentBuilder_ intent(Context context) {
        return new CrashInfoActivity_.IntentBuilder_(context);
    }

    public static CrashInfoActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new CrashInfoActivity_.IntentBuilder_(supportFragment);
    }

    public static CrashInfoActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new CrashInfoActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs after every setContentView call, so afterViews runs again, with freshly looked-up
        // views, each time content is set.
        contentText = ((EditText) hasViews.findViewById(R.id.contentTx));
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CrashInfoActivity_.IntentBuilder_>
    {

        /**
         * The constructor used sets at most one of these two fields, and both stay null for the
         * Context constructor.
         */
        private android.app.Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, CrashInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity supplies the Context for building the intent, and the
            // fragment is kept so that it receives the result.
            super(fragment.getActivity(), CrashInfoActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CrashInfoActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the launcher in priority order: support fragment, then platform fragment, then
            // an Activity context through ActivityCompat. A non-Activity context can't receive
            // results, so it falls back to startActivity and requestCode is dropped. lastOptions
            // is passed only on JELLY_BEAN or later, where the Bundle-taking overloads exist.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
