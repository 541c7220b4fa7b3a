/*
 * Subclass that puts NetMovieActivity's annotations into effect. onCreate sets net_movie_layout,
 * and every setContentView variant then triggers onViewChanged. onViewChanged binds the seven
 * annotated view fields and then calls afterViews. The subclass also sends an unrepeated back key
 * to onBackPressed on SDK levels below 5. IntentBuilder_ starts this subclass from a Context or a
 * support Fragment.
 */
package com.zaltetia.mobile.ui.netmovie;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.viewgroup.ScrollSwitchViewVisibleLinearLayout;
import com.viewpagerindicator.TabPageIndicator;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NetMovieActivity_
        extends NetMovieActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Holds the listeners registered during onCreate and calls onViewChanged on them after each
     * content change.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    /**
     * Swaps in this notifier only around super.onCreate, so this activity registers with it, and
     * then restores the previous one. The layout is set last, after the parent's onCreate has
     * finished.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.net_movie_layout);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        // Registers with the notifier that onCreate has just installed.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change binds the views again and runs afterViews again. The same happens
        // in the two overloads below.
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below SDK level 5, and only for a BACK press that is not a repeat, onBackPressed is
        // called. The event still goes to super in every case.
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        scrollContainer = ((ScrollSwitchViewVisibleLinearLayout) hasViews.findViewById(R.id.viewContainer));
        moviePager = ((ViewPager) hasViews.findViewById(R.id.movieListPager));
        bannerContainer = ((ViewGroup) hasViews.findViewById(R.id.bannerViews));
        indicatorContainer = ((LinearLayout) hasViews.findViewById(R.id.indicatorContainer));
        bannerPager = ((ViewPager) hasViews.findViewById(R.id.bannerPager));
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        tabIndicator = ((TabPageIndicator) hasViews.findViewById(R.id.indicator));
        afterViews();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, NetMovieActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), NetMovieActivity_.class);
            this.fragment = fragment;
        }

        /**
         * A fragment is preferred so that the result returns to it. An Activity context starts for
         * a result with any stored options. A plain Context only starts the activity, so no result
         * is delivered.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
