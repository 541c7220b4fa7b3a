/*
 * Subclass of ActSubmitTaskActivity that puts its annotations into effect. onCreate registers it
 * with its own OnViewChangedNotifier and sets the layout. Each setContentView then fires
 * onViewChanged, which binds the five views and calls afterInflat. postSubmitTask is moved onto
 * BackgroundExecutor and afterPostSubmitTask onto UiThreadExecutor, so the upload runs off the
 * main thread and its result is shown on it. IntentBuilder_ builds intents for this class and
 * starts it from a context, a framework fragment or a support fragment.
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
import android.widget.GridView;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.input.NLineInputView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActSubmitTaskActivity_ extends ActSubmitTaskActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier fired by every setContentView variant. It holds this activity as a
     * listener once init_ has run.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in while init_ and super.onCreate run, so the listener
        // registered in init_ lands on this instance's notifier. The previous notifier is then
        // restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, so views are bound and afterInflat runs at
        // the end of onCreate.
        setContentView(R.layout.act_submit_task_activity);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each variant notifies only after the layout is in place, so the findViewById calls in
        // onViewChanged can find the views.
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
     * The three intent factories differ only in what starts the activity; startForResult picks the
     * matching start call.
     */
    public static ActSubmitTaskActivity_.IntentBuilder_ intent(Context context) {
        return new ActSubmitTaskActivity_.IntentBuilder_(context);
    }

    public static ActSubmitTaskActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ActSubmitTaskActivity_.IntentBuilder_(fragment);
    }

    public static ActSubmitTaskActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ActSubmitTaskActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are bound before afterInflat because setupViews and loadData use them straight
        // away.
        explainView = ((TextView) hasViews.findViewById(R.id.taskExplain));
        explainContent = ((NLineInputView) hasViews.findViewById(R.id.taskExplainContent));
        submitButton = ((Button) hasViews.findViewById(R.id.btn_Submit));
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        pictureGrid = ((GridView) hasViews.findViewById(R.id.caremaView));
        afterInflat();
    }

    @Override
    protected void afterPostSubmitTask(final BaseResModel res) {
        // Posts the parent's handler to the UI thread with no delay, so the background upload can
        // call it directly.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
        public void run() {
                ActSubmitTaskActivity_.super.afterPostSubmitTask(res);
            }
        }
        , 0);
    }

    @Override
    protected void postSubmitTask() {
        // Runs the parent's upload on BackgroundExecutor with zero delay. Any Throwable is passed
        // to the default uncaught exception handler rather than ending the task silently.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ActSubmitTaskActivity_.super.postSubmitTask();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActSubmitTaskActivity_.IntentBuilder_>
    {

        /**
         * Only one of these is set, by whichever constructor was used. startForResult checks the
         * support fragment first.
         */
        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ActSubmitTaskActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ActSubmitTaskActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActSubmitTaskActivity_.class);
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
