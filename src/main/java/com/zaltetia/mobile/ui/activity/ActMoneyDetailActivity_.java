/*
 * Adds view binding and thread switching to ActMoneyDetailActivity through the AndroidAnnotations
 * runtime. onCreate makes this instance's notifier current while it registers itself and runs the
 * parent onCreate, restores the previous one, and inflates act_money_activity. Each setContentView
 * overload then fires onViewChanged, which assigns the five view fields and calls afterInflate.
 * The four request methods run their parent bodies on a background executor, and the four after
 * methods post their parent bodies to the main thread. So inside the parent, a request's call to
 * its after method crosses back to the main thread. IntentBuilder_ starts the activity from a
 * Context, a framework Fragment or a support Fragment.
 */
package com.zaltetia.mobile.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.act.res.TaskMoneyDetailRes;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActMoneyDetailActivity_
    extends ActMoneyDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier, made current during onCreate so that the registration in init_ lands
     * on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved so it can be restored once this activity's listeners are
        // registered.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Listeners registered by the parent onCreate also attach to this activity's notifier.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation here fires onViewChanged. The view fields and everything afterInflate sets up,
        // including the service binding, exist only after this call.
        setContentView(R.layout.act_money_activity);
    }

    private void init_(Bundle savedInstanceState) {
        // The activity is its own listener, so onViewChanged below receives the inflate
        // notification.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after inflation so findViewById in onViewChanged finds the views.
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
     * Builder bound to the given context; startForResult returns results to it only when it is an
     * Activity.
     */
    public static ActMoneyDetailActivity_ .IntentBuilder_ intent(Context context) {
        return new ActMoneyDetailActivity_ .IntentBuilder_(context);
    }

    public static ActMoneyDetailActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ActMoneyDetailActivity_ .IntentBuilder_(fragment);
    }

    public static ActMoneyDetailActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ActMoneyDetailActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves its field null. afterInflate dereferences titleBar, submitButton,
        // taskInfoView and both web views, so all five ids must be in the layout.
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        taskInfoView = ((ActMoneyView) hasViews.findViewById(R.id.taskInfo));
        submitButton = ((Button) hasViews.findViewById(R.id.btn_Submit));
        taskHelpWebView = ((WebView) hasViews.findViewById(R.id.taskHelpWebView));
        taskExplainWebView = ((WebView) hasViews.findViewById(R.id.taskExplainWebView));
        // afterInflate runs last, once every field is set.
        afterInflate();
    }

    @Override
    public void afterTaskDetail(final TaskMoneyDetailRes res) {
        // Queued on the main thread with no delay, so the worker thread that called it goes on at
        // once.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActMoneyDetailActivity_.super.afterTaskDetail(res);
            }
        }
        , 0);
    }

    @Override
    public void afterBeginMyTask(final BaseResModel res) {
        // Posted the same way as afterTaskDetail, so the parent's dialog dismissal and button
        // changes run on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActMoneyDetailActivity_.super.afterBeginMyTask(res);
            }
        }
        , 0);
    }

    @Override
    protected void afterNotifyTaskBegin(final BaseResModel res) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActMoneyDetailActivity_.super.afterNotifyTaskBegin(res);
            }
        }
        , 0);
    }

    @Override
    protected void afterFinishTask(final TaskMoneyDetailRes res) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActMoneyDetailActivity_.super.afterFinishTask(res);
            }
        }
        , 0);
    }

    /**
     * The parent body runs on an executor thread, so the caller returns before the request
     * completes.
     */
    @Override
    public void getTaskDetail() {
        // Any Throwable from the parent reaches the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // The parent catches ServiceException itself, so only other throwables get
                    // here.
                    ActMoneyDetailActivity_.super.getTaskDetail();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void getBeginMyTask() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // The parent also catches ServiceException and passes null to
                    // afterBeginMyTask.
                    ActMoneyDetailActivity_.super.getBeginMyTask();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void notifyTaskBegin() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // The parent notifyTaskBegin has no catch of its own, so any exception from
                    // its request reaches the handler here.
                    ActMoneyDetailActivity_.super.notifyTaskBegin();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void finishTask() {
        // Like getTaskDetail, any Throwable goes to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // A ServiceException is caught in the parent and turned into
                    // afterFinishTask(null).
                    ActMoneyDetailActivity_.super.finishTask();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActMoneyDetailActivity_ .IntentBuilder_>
    {

        /**
         * At most one of these two fields is set, by the matching constructor.
         */
        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ActMoneyDetailActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // Uses the fragment's host activity as the context, so the fragment must be attached.
            super(fragment.getActivity(), ActMoneyDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActMoneyDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Support fragment first, then framework fragment, then the context, so the result
            // returns to whatever made the builder.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The options overload needs JELLY_BEAN (API 16) or later; older releases drop
                    // lastOptions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // A non-Activity context gets no result, so requestCode is dropped.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // The starter shares the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
