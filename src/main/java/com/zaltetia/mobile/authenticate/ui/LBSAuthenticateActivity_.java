/*
 * Subclass of LBSAuthenticateActivity that does the work its annotations ask for. setContentView
 * sends a view-changed notice that binds the view fields by id and then calls afterViews. Each
 * @UiThread method is posted to a main-looper Handler, and each @Background method runs on
 * BackgroundExecutor. A nested builder creates intents for this activity from a Context or a
 * Fragment.
 */
package com.zaltetia.mobile.authenticate.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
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
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LBSAuthenticateActivity_
    extends LBSAuthenticateActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that setContentView fires so that onViewChanged binds the fields.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity's own notifier is swapped in so that init_ registers this activity with it.
        // The previous notifier is restored before setContentView, and that call triggers
        // onViewChanged and so afterViews.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.lbs_authenticate_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * All three setContentView overloads notify after the layout is set. Each call binds the
     * fields again and reruns afterViews.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
     * Entry points for building an intent that starts this activity.
     */
    public static LBSAuthenticateActivity_.IntentBuilder_ intent(Context context) {
        return new LBSAuthenticateActivity_.IntentBuilder_(context);
    }

    public static LBSAuthenticateActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new LBSAuthenticateActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds each @ViewById field by its resource id. afterViews runs only after every field is
        // set, because it uses several of them.
        failViews = ((View) hasViews.findViewById(R.id.locateFailViews));
        successViews = ((View) hasViews.findViewById(R.id.locateSucViews));
        loadingView = ((ProgressBar) hasViews.findViewById(R.id.locationLoadingView));
        nextButton = ((Button) hasViews.findViewById(R.id.nextStep));
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        failOpButton = ((Button) hasViews.findViewById(R.id.locateFailOpView));
        successResultView = ((TextView) hasViews.findViewById(R.id.locateSucResultView));
        mapView = ((MapView) hasViews.findViewById(R.id.bmapView));
        failReasonView = ((TextView) hasViews.findViewById(R.id.locateFailReasonView));
        afterViews();
    }

    @Override
    public void afterQuerySchool(final LocationUserRes res) {
        // Always posts, even when called on the UI thread, so the base method runs on a later pass
        // of the message loop, not inline.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                LBSAuthenticateActivity_.super.afterQuerySchool(res);
            }
        });
    }

    @Override
    public void afterReportCampus(final LocationReporterRes res) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                LBSAuthenticateActivity_.super.afterReportCampus(res);
            }
        });
    }

    @Override
    public void afterLocationVerify(final LocationVerifyRes res) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                LBSAuthenticateActivity_.super.afterLocationVerify(res);
            }
        });
    }

    @Override
    public void querySchoolByLocation(final double lat, final double lng) {
        // The base method runs on a BackgroundExecutor thread. Any Throwable is passed to the
        // default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    LBSAuthenticateActivity_.super.querySchoolByLocation(lat, lng);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void reportCampus(final String school, final String grade, final String major) {
        // Same pattern as querySchoolByLocation. The base method runs off the UI thread, and any
        // Throwable goes to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    LBSAuthenticateActivity_.super.reportCampus(school, grade, major);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void locationVerify() {
        // Same background pattern. The base locationVerify reads dialog text and location from the
        // executor thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    LBSAuthenticateActivity_.super.locationVerify();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Intent builder for this activity. When it is built from a Fragment, the result is delivered
     * to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<LBSAuthenticateActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, LBSAuthenticateActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the Context, so the fragment must be attached
            // when the builder is made.
            super(fragment.getActivity(), LBSAuthenticateActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment wins if present. Otherwise an Activity context starts for a result with
            // lastOptions. Any other context falls back to startActivity, where requestCode is
            // dropped and no result comes back.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
