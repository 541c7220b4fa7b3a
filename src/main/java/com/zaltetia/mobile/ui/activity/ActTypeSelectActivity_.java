/*
 * Subclass of ActTypeSelectActivity that puts its annotations into effect. onCreate registers it
 * with its own OnViewChangedNotifier and then sets the layout. Each setContentView fires
 * onViewChanged, which binds titleBar and typeListView and then calls afterViews. IntentBuilder_
 * builds intents for this class and starts it for a result from a context, a framework fragment or
 * a support fragment, using whichever of these was given to its constructor.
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
import android.widget.ListView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActTypeSelectActivity_ extends ActTypeSelectActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier fired by every setContentView variant. init_ adds this activity to it
     * as the listener that binds the views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier around init_ and super.onCreate makes the
        // registration in init_ attach here. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, so views are bound and afterViews runs at the
        // end of onCreate. If the stored list is empty, that finishes the activity at once.
        setContentView(R.layout.acttype_select_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each variant notifies only after the layout is in place, so the lookups in onViewChanged
        // can find the views.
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

    public static ActTypeSelectActivity_.IntentBuilder_ intent(Context context) {
        return new ActTypeSelectActivity_.IntentBuilder_(context);
    }

    public static ActTypeSelectActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ActTypeSelectActivity_.IntentBuilder_(fragment);
    }

    public static ActTypeSelectActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ActTypeSelectActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields must be bound before afterViews, which sets the list adapter and the title
        // bar listener.
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        typeListView = ((ListView) hasViews.findViewById(R.id.actTypeListView));
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActTypeSelectActivity_.IntentBuilder_>
    {

        /**
         * Only one of these is set, by whichever constructor was used. startForResult checks the
         * support fragment first.
         */
        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ActTypeSelectActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ActTypeSelectActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActTypeSelectActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment starts without lastOptions. A framework fragment passes them only
            // from Jelly Bean on.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // An Activity context goes through ActivityCompat. Any other context can only
                    // use startActivity, so requestCode is dropped and no result comes back.
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Returned for every branch, including the one where no result can be delivered.
            return new PostActivityStarter(context);
        }

    }

}
