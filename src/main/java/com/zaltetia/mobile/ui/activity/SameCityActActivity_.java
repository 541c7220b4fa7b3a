/*
 * Builds SameCityActActivity's screen by inflating its layout, then binding the title bar, pager
 * and tab indicator fields and calling afterViews once they exist. In onCreate this instance is
 * registered with its own notifier around super.onCreate, and the layout is set only afterwards.
 * Every setContentView overload then fires that notifier, which drives onViewChanged. The static
 * intent methods return a builder for starting this activity from a Context or a support Fragment.
 */
package com.zaltetia.mobile.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.viewpagerindicator.TabPageIndicator;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SameCityActActivity_ extends SameCityActActivity implements HasViews, OnViewChangedListener
{

    /**
     * Each instance owns its own notifier, so notifications reach only this activity's
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState)
    {
        // Installs this instance's notifier as the current one so the registration below lands on
        // it; the previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate, so the base onCreate sees no bound views; this call fills
        // them and runs afterViews.
        setContentView(R.layout.same_city_act_layout);
    }

    private void registerViewListener(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Every call, including a second one, rebinds the view fields and runs afterViews again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, android.view.ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragment_;

        public IntentBuilder_(Context context)
        {
            super(context, SameCityActActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment)
        {
            // The fragment's activity serves as the context, so the fragment must already be
            // attached when the builder is made.
            super(fragment.getActivity(), SameCityActActivity_.class);
            fragment_ = fragment;
        }

        public PostActivityStarter startForResult(int requestCode)
        {
            // A fragment gets the result through its own callback, an Activity context through
            // ActivityCompat with any stored options; any other context cannot receive a result,
            // so the request code is dropped and a plain start is made.
            if(fragment_ != null) fragment_.startActivityForResult(intent, requestCode);
            else
                if(context instanceof Activity) ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
                else
                    context.startActivity(intent);
            return new PostActivityStarter(context);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only on platforms before API level 5 is the back key sent to onBackPressed by hand, and
        // a repeat count of zero means a held key fires it once.
        if(SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) onBackPressed();
        return super.onKeyDown(keyCode, event);
    }

    public void onViewChanged(HasViews hasViews)
    {
        // A missing id yields null here; a view of the wrong type makes the cast throw.
        titleBar = (TitleBar)hasViews.findViewById(R.id.titlebar);
        pager = (ViewPager)hasViews.findViewById(R.id.pager);
        indicator = (TabPageIndicator)hasViews.findViewById(R.id.indicator);
        afterViews();
    }
}
