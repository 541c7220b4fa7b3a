/*
 * Subclass of WhiteCardWelfare that inflates the welfare layout and binds its five annotated views
 * before the base setup runs. onCreate registers this instance with its own view-change notifier,
 * runs the base onCreate, restores the previous notifier and sets the layout; each setContentView
 * overload fires the notifier, which calls onViewChanged to look up the views by id and then run
 * afterView. No methods are moved to other threads here. The static intent methods return a
 * builder that starts this subclass from a context or from either kind of fragment.
 */
package com.zaltetia.mobile.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WhiteCardWelfare_
    extends WhiteCardWelfare
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; the setContentView overrides fire it so onViewChanged binds
     * the views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current during the base onCreate, keeping the previous
        // one so it can be restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registers before the layout is set, so this activity is listening when setContentView
        // fires the notifier.
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers binding and afterView, so the views are ready by the end of
        // onCreate.
        setContentView(R.layout.white_card_welfare_layout);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any later setContentView call binds the fields again and runs afterView again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * The builder targets this subclass, so view binding happens when it starts.
     */
    public static WhiteCardWelfare_.IntentBuilder_ intent(Context context) {
        return new WhiteCardWelfare_.IntentBuilder_(context);
    }

    public static WhiteCardWelfare_.IntentBuilder_ intent(Fragment fragment) {
        return new WhiteCardWelfare_.IntentBuilder_(fragment);
    }

    public static WhiteCardWelfare_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new WhiteCardWelfare_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        cardIdView = ((TextView) hasViews.findViewById(R.id.whiteCardID));
        welfareView = ((TextView) hasViews.findViewById(R.id.welfareTx));
        purchaseButton = ((Button) hasViews.findViewById(R.id.purchaseBlackCardBt));
        activateButton = ((Button) hasViews.findViewById(R.id.activationBlackCardBt));
        // Called last so afterView can use every field above; a view missing from the layout
        // leaves its field null.
        afterView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<WhiteCardWelfare_.IntentBuilder_>
    {

        /**
         * At most one of these is set, by the constructor used; startForResult checks the support
         * fragment first.
         */
        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, WhiteCardWelfare_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context comes from getActivity(), so the fragment should be attached when the
            // builder is made.
            super(fragment.getActivity(), WhiteCardWelfare_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), WhiteCardWelfare_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The result goes to whichever fragment or activity starts the intent.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // The options overload exists only from Jelly Bean on; older versions start
                    // without options.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the
                        // request code is dropped and a plain start is made.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // The returned starter wraps the context, even when a fragment did the starting.
            return new PostActivityStarter(context);
        }

    }

}
