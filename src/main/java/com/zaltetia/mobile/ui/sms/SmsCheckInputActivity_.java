/*
 * Concrete form of SmsCheckInputActivity that the app launches. onCreate registers this class on a
 * per-instance notifier while the base onCreate runs, and then sets input_smscode_layout. The
 * resulting onViewChanged binds this screen's views and those SmsCheckActivity declares, and then
 * calls afterViews. validateSmsCode, generateSmsContent and sendSmsInBackground run their parent
 * bodies on BackgroundExecutor. afterValidateSmsCode, afterGenerateSms and afterSmsSend run theirs
 * on the main thread, so each background call's reply reaches the UI thread. IntentBuilder_ starts
 * the screen from a Context or from either kind of Fragment.
 */
package com.zaltetia.mobile.ui.sms;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.reg.res.CheckSMSCodeRes;
import com.zaltetia.mobile.biz.reg.res.GetRandomCodeRes;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.widget.InputMethodResizeLayout;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.code.SmsCheckCodeSendView;
import com.zaltetia.mobile.widget.code.SendResultCallback;
import com.zaltetia.mobile.widget.input.InputEditText;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SmsCheckInputActivity_
    extends SmsCheckInputActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. Every setContentView overload below fires it, so each layout change
     * rebinds the fields and reruns afterViews.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps this notifier current while init_ and the base onCreate register listeners. The
        // previous one is put back right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the base onCreate, so registService and finishOnLoginSuccess already exist
        // when afterViews runs.
        setContentView(R.layout.input_smscode_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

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

    public static SmsCheckInputActivity_ .IntentBuilder_ intent(Context context) {
        return new SmsCheckInputActivity_ .IntentBuilder_(context);
    }

    public static SmsCheckInputActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new SmsCheckInputActivity_ .IntentBuilder_(fragment);
    }

    public static SmsCheckInputActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SmsCheckInputActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Also fills phoneInput, titleBar and verifyCodeGetter, fields that SmsCheckActivity's
        // code uses. Any subclass of VerifyCodeGetterView, such as TableVerifyCodeGetterView,
        // passes the cast. A missing id leaves its field null.
        phoneInput = ((InputEditText) hasViews.findViewById(R.id.phoneNoInput));
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        verifyCodeGetter = ((VerifyCodeGetterView) hasViews.findViewById(R.id.verifyCodeGetterView));
        descView = ((TextView) hasViews.findViewById(R.id.desc));
        codeInputView = ((SmsCheckCodeSendView) hasViews.findViewById(R.id.smsCodeInput));
        submitButton = ((Button) hasViews.findViewById(R.id.submitBtn));
        upSmsCodeView = ((TextView) hasViews.findViewById(R.id.upSmsCodeTx));
        scrollContainer = ((ScrollView) hasViews.findViewById(R.id.container));
        resizeLayout = ((InputMethodResizeLayout) hasViews.findViewById(R.id.resizeLayout));
        // Runs once all nine fields are assigned. SmsCheckInputActivity.afterViews then reads the
        // extras and continues into the parent's setup.
        afterViews();
    }

    @Override
    protected void afterSmsSend(final BaseResModel res, final SendResultCallback callback) {
        // Runs the parent's afterSmsSend body on the main thread with the same response and
        // callback.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SmsCheckInputActivity_.super.afterSmsSend(res, callback);
            }

        }
        , 0);
    }

    @Override
    protected void afterValidateSmsCode(final CheckSMSCodeRes res) {
        // The dialog dismissal and toast in the parent body happen on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SmsCheckInputActivity_.super.afterValidateSmsCode(res);
            }

        }
        , 0);
    }

    @Override
    protected void afterGenerateSms(final GetRandomCodeRes res) {
        // Starting PhoneValidateActivity_ and showing the toast happen on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SmsCheckInputActivity_.super.afterGenerateSms(res);
            }

        }
        , 0);
    }

    @Override
    protected void sendSmsInBackground(final SendResultCallback callback) {
        // Receives the wrapped callback from onSend and runs the parent's send on a background
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SmsCheckInputActivity_.super.sendSmsInBackground(callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void validateSmsCode() {
        // Same hop for code checking; any Throwable ends up at the default uncaught-exception
        // handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    // ServiceException is handled in the parent body. Any other throwable is
                    // passed to the default handler.
                    SmsCheckInputActivity_.super.validateSmsCode();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void generateSmsContent() {
        // The random-code request for the self-send SMS path runs here, away from the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SmsCheckInputActivity_.super.generateSmsContent();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the Intent for SmsCheckInputActivity_ and routes startForResult through the fragment
     * when one was given.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SmsCheckInputActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SmsCheckInputActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity supplies the Context. Keeping the fragment lets the result
            // return to it.
            super(fragment.getActivity(), SmsCheckInputActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SmsCheckInputActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence runs from support fragment, to platform fragment, to Activity context, to
            // any other Context. A non-Activity context gets a plain startActivity, and
            // requestCode is lost.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // API 16 and later pass lastOptions. Earlier levels start the activity without
                    // them.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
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
            // Every branch returns a starter wrapping the same context.
            return new PostActivityStarter(context);
        }

    }

}
