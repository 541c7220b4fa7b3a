/*
 * Subclass that wires the input_smscode_layout views into OtherSmsCheckInputActivity and moves its
 * callback methods onto the right threads. onCreate registers this object with a notifier;
 * setContentView then fires onViewChanged, which binds every view field and runs afterViews. Each
 * after* result method is posted through handler_ to the main looper. sendSmsInBackground,
 * generateSmsContent, validateSmsCode and registOtherNewUser are submitted to BackgroundExecutor
 * instead. Each posted or queued task calls the parent's body, not the override, and reports any
 * Throwable to the default uncaught handler. IntentBuilder_ builds the intent that launches this
 * activity from a Context or a support Fragment.
 */
package com.zaltetia.mobile.sms.ui;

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
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.reg.res.CheckSMSCodeRes;
import com.zaltetia.mobile.biz.reg.res.GetRandomCodeRes;
import com.zaltetia.mobile.biz.reg.res.RegistRes;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.widget.InputMethodResizeLayout;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.code.CodeViewHelper;
import com.zaltetia.mobile.widget.code.SmsCheckCodeSendView;
import com.zaltetia.mobile.widget.input.InputEditText;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OtherSmsCheckInputActivity_ extends OtherSmsCheckInputActivity implements HasViews, OnViewChangedListener {

    /**
     * Collects the listeners registered while it is current and calls their onViewChanged whenever
     * content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current lets registerOnViewChangedListener in init_ attach to it.
        // The previous notifier is restored after super.onCreate so later activities do not
        // register here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier swap, so view binding and afterViews run only once
        // super.onCreate has finished.
        setContentView(R.layout.input_smscode_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every setContentView overload notifies, so view fields are bound again whenever the
        // content view is replaced.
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

    public static OtherSmsCheckInputActivity_.IntentBuilder_ intent(Context context) {
        return new OtherSmsCheckInputActivity_.IntentBuilder_(context);
    }

    public static OtherSmsCheckInputActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new OtherSmsCheckInputActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id absent from the layout, leaving that field null.
        smsCodeInput = ((SmsCheckCodeSendView) hasViews.findViewById(R.id.smsCodeInput));
        resizeLayout = ((InputMethodResizeLayout) hasViews.findViewById(R.id.resizeLayout));
        upSmsCodeTx = ((TextView) hasViews.findViewById(R.id.upSmsCodeTx));
        containerView = ((ScrollView) hasViews.findViewById(R.id.container));
        submitBtn = ((Button) hasViews.findViewById(R.id.submitBtn));
        phoneNoInput = ((InputEditText) hasViews.findViewById(R.id.phoneNoInput));
        descView = ((TextView) hasViews.findViewById(R.id.desc));
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        // Runs only after all fields are assigned, because OtherSmsCheckInputActivity.afterViews
        // sets text on submitBtn.
        afterViews();
    }

    @Override
    public void afterValidateSmsCode(final CheckSMSCodeRes res) {
        // The parent's background methods call afterValidateSmsCode on a worker thread, and the
        // call is redirected here so that the UI work runs on the main thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                // Qualified super calls the parent body; calling the override would post again
                // without end.
                OtherSmsCheckInputActivity_.super.afterValidateSmsCode(res);
            }

        });
    }

    @Override
    public void afterGenerateSms(final GetRandomCodeRes res) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                OtherSmsCheckInputActivity_.super.afterGenerateSms(res);
            }

        });
    }

    @Override
    public void afterSmsSend(final BaseResModel res, final CodeViewHelper codeViewHelper) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                OtherSmsCheckInputActivity_.super.afterSmsSend(res, codeViewHelper);
            }

        });
    }

    @Override
    public void afterRegisOtherUser(final RegistRes res) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                OtherSmsCheckInputActivity_.super.afterRegisOtherUser(res);
            }

        });
    }

    @Override
    public void sendSmsInBackground(final CodeViewHelper codeViewHelper) {
        // The task runs with delay 0. Any Throwable is passed to the default uncaught handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    // Calling the parent body rather than this override avoids resubmitting the
                    // task forever.
                    OtherSmsCheckInputActivity_.super.sendSmsInBackground(codeViewHelper);
                } catch (Throwable exception) {
                    // Any Throwable, Errors included, goes to the process-wide default handler
                    // rather than the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    @Override
    public void generateSmsContent() {
        // generateSmsContent runs on an executor thread, never on the caller's thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    OtherSmsCheckInputActivity_.super.generateSmsContent();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    @Override
    public void validateSmsCode() {
        // The outer task only queues the inner one, and the parent's validateSmsCode body runs in
        // the inner task, still off the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    // @Background is declared on both this class and its parent, so the call is queued twice
                    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

                        @Override
                        public void execute() {
                            try {
                                OtherSmsCheckInputActivity_.super.validateSmsCode();
                            } catch (Throwable exception) {
                                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                            }
                        }

                    });
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    @Override
    public void registOtherNewUser(final String verificationKey, final String verificationCode, final String inviteCode) {
        // The three parameters are final so the task can capture them; the parent body then runs
        // on an executor thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    OtherSmsCheckInputActivity_.super.registOtherNewUser(verificationKey, verificationCode, inviteCode);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    /**
     * Launches OtherSmsCheckInputActivity_; startForResult chooses the launcher by how the builder
     * was created.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * Null when the builder was created from a Context.
         */
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, OtherSmsCheckInputActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as context, so the fragment must be attached when the
            // builder is created.
            super(fragment.getActivity(), OtherSmsCheckInputActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starting through the fragment delivers the result to that fragment's
            // onActivityResult.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    // lastOptions carries any activity options set on the builder.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive a result, so requestCode is dropped
                    // and the activity is simply started.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
