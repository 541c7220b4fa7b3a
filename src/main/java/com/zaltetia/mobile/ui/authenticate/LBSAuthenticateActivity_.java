/*
 * Subclass of LBSAuthenticateActivity that binds its layout views and moves its work onto the
 * right threads. onCreate swaps in this instance's OnViewChangedNotifier while super.onCreate
 * runs, then sets lbs_authenticate_layout; the setContentView overrides then fire onViewChanged,
 * which looks up the views and calls afterViews. The query, verify and report calls run their
 * parent versions on a BackgroundExecutor worker, while the matching after-callbacks are posted to
 * the UI thread through UiThreadExecutor. The static intent methods return an IntentBuilder_ that
 * starts this activity from a context, a platform fragment or a support fragment.
 */
package com.zaltetia.mobile.ui.authenticate;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.authenticate.res.LocationReporterRes;
import com.zaltetia.mobile.biz.authenticate.res.LocationUserRes;
import com.zaltetia.mobile.biz.authenticate.res.LocationVerifyRes;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LBSAuthenticateActivity_ extends LBSAuthenticateActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; each setContentView overload tells it the views changed, and it
     * passes that on to onViewChanged once this activity is registered with it.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    public LBSAuthenticateActivity_()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The static current notifier is swapped for this instance's one, so the registration
        // below and anything registered during super.onCreate attach here; the previous notifier
        // is put back right after.
        OnViewChangedNotifier notifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(notifier);
        // Setting the layout after the notifier is restored still reaches this instance's notifier
        // through the overridden setContentView, which triggers onViewChanged.
        setContentView(R.layout.lbs_authenticate_layout);
    }

    private void registerViewChangedListener(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    /**
     * Looks up every widget field in the layout just set and only then calls afterViews, so
     * afterViews can rely on the fields being bound; an id missing from the layout leaves its
     * field null.
     */
    @Override
    public void onViewChanged(HasViews hasviews)
    {
        bmapView = (MapView)hasviews.findViewById(R.id.bmapView);
        locateSucResultView = (TextView)hasviews.findViewById(R.id.locateSucResultView);
        locateFailReasonView = (TextView)hasviews.findViewById(R.id.locateFailReasonView);
        locationLoadingView = (ProgressBar)hasviews.findViewById(R.id.locationLoadingView);
        locateSucViews = hasviews.findViewById(R.id.locateSucViews);
        locateFailViews = hasviews.findViewById(R.id.locateFailViews);
        nextStepButton = (Button)hasviews.findViewById(R.id.nextStep);
        locateFailOpButton = (Button)hasviews.findViewById(R.id.locateFailOpView);
        titleBar = (TitleBar)hasviews.findViewById(R.id.titlebar);
        afterViews();
    }

    /**
     * Posts the parent's handling of the school query result to the UI thread with no delay, so a
     * result can be delivered from any thread while the parent's code still runs on the main
     * thread.
     */
    @Override
    protected void afterQuerySchool(final LocationUserRes res)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                LBSAuthenticateActivity_.super.afterQuerySchool(res);
            }
        }, 0L);
    }

    /**
     * Same UI-thread hand-off as afterQuerySchool, for the location verification result.
     */
    @Override
    protected void afterLocationVerify(final LocationVerifyRes res)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                LBSAuthenticateActivity_.super.afterLocationVerify(res);
            }
        }, 0L);
    }

    /**
     * Same UI-thread hand-off, for the campus report result.
     */
    @Override
    protected void afterReportCampus(final LocationReporterRes res)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                LBSAuthenticateActivity_.super.afterReportCampus(res);
            }
        }, 0L);
    }

    /**
     * Runs the parent's query on a background worker, so this call returns at once; any Throwable
     * is handed to the default uncaught exception handler on the worker thread rather than being
     * swallowed by the executor.
     */
    @Override
    protected void querySchoolByLocation(final double latitude, final double longitude)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute()
            {
                try
                {
                    LBSAuthenticateActivity_.super.querySchoolByLocation(latitude, longitude);
                    return;
                }
                catch (Throwable e)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
                return;
            }
        });
    }

    /**
     * Background execution and error forwarding as in querySchoolByLocation.
     */
    @Override
    protected void locationVerify()
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute()
            {
                try
                {
                    LBSAuthenticateActivity_.super.locationVerify();
                    return;
                }
                catch (Throwable e)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
                return;
            }
        });
    }

    /**
     * Background execution as in querySchoolByLocation; the three strings are captured as final so
     * the task can read them later.
     */
    @Override
    protected void reportCampus(final String schoolName, final String enterYear, final String major)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute()
            {
                try
                {
                    LBSAuthenticateActivity_.super.reportCampus(schoolName, enterYear, major);
                    return;
                }
                catch (Throwable e)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
                return;
            }
        });
    }

    /**
     * Builder for launch intents aimed at this class; the constructor used decides which of the
     * two fragment fields, if either, is set.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        /**
         * Picks the launcher in this order: support fragment, platform fragment, Activity context,
         * then any other context. Only the first three can deliver a result; a plain context, such
         * as an application context, starts the activity without requestCode. The options Bundle
         * is passed to the platform fragment and the plain context only on API level 16 or later.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode)
        {
            if (supportFragment_ != null)
            {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else
            if (fragment_ != null)
            {
                if (Build.VERSION.SDK_INT >= 16)
                {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else
                {
                    fragment_.startActivityForResult(intent, requestCode);
                }
            } else
            if (context instanceof Activity)
            {
                ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
            } else
            if (Build.VERSION.SDK_INT >= 16)
            {
                context.startActivity(intent, lastOptions);
            } else
            {
                context.startActivity(intent);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_(Context context)
        {
            super(context, LBSAuthenticateActivity_.class);
        }

        /**
         * The fragment's host activity becomes the builder's context, so the fragment needs to be
         * attached when the builder is made.
         */
        public IntentBuilder_(Fragment fragment)
        {
            super(fragment.getActivity(), LBSAuthenticateActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment supportFragment)
        {
            super(supportFragment.getActivity(), LBSAuthenticateActivity_.class);
            supportFragment_ = supportFragment;
        }
    }

}
