/*
 * Concrete PhoneRegistActivity that supplies the layout, view binding and threading the parent
 * classes rely on. onCreate registers this activity with its OnViewChangedNotifier and then sets
 * phone_regist_layout. Each setContentView overload fires the notifier, and onViewChanged fills
 * the six view fields of both parent classes before calling afterViews. sendSmsInBackground,
 * validateSmsCode and generateSmsContent run the parent's body on BackgroundExecutor, while
 * afterSmsSend, afterValidateSmsCode and afterGenerateSms run it through UiThreadExecutor. Each
 * request therefore runs in the background and its result comes back on the main thread.
 */
package com.zaltetia.mobile.regist.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.reg.res.CheckSMSCodeRes;
import com.zaltetia.mobile.biz.reg.res.GetRandomCodeRes;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.ui.sms.VerifyCodeGetterView;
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

public final class PhoneRegistActivity_
    extends PhoneRegistActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier that this activity registers with during onCreate; each notifyViewChanged on it
     * drives onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerListener must run while this notifier is the current one. The previous notifier
        // is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last means PhoneRegistActivity.onCreate has already created
        // registService and read the school before afterViews, initViews and initListeners run.
        setContentView(R.layout.phone_regist_layout);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after each content change binds every field again and runs afterViews again on
        // the new hierarchy.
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

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static PhoneRegistActivity_.IntentBuilder_ intent(Context context) {
        return new PhoneRegistActivity_.IntentBuilder_(context);
    }

    public static PhoneRegistActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new PhoneRegistActivity_.IntentBuilder_(fragment);
    }

    public static PhoneRegistActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new PhoneRegistActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    protected void afterSmsSend(final BaseResModel model, final SendResultCallback callback) {
        // The parent's body is posted to the main thread with no delay. Its dialog, toast,
        // callback and view calls therefore run on the UI thread, even though it is called from a
        // background task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PhoneRegistActivity_.super.afterSmsSend(model, callback);
            }

        }
        , 0);
    }

    @Override
    protected void afterValidateSmsCode(final CheckSMSCodeRes res) {
        // Called from the background task of validateSmsCode. The parent body dismisses the dialog
        // and may start UserImplementActivity_, so it is moved to the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PhoneRegistActivity_.super.afterValidateSmsCode(res);
            }

        }
        , 0);
    }

    @Override
    protected void afterGenerateSms(final GetRandomCodeRes res) {
        // The random-code result gets the same hand-off, because its parent body starts
        // PhoneValidateActivity_ for a result.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PhoneRegistActivity_.super.afterGenerateSms(res);
            }

        }
        , 0);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fills fields on both levels: phoneInput, titleBar and verifyCodeGetter belong to
        // SmsCheckActivity, and the other three belong to PhoneRegistActivity. afterViews runs
        // only after all six are set, because initViews and initListeners between them touch every
        // one.
        phoneInput = ((InputEditText) hasViews.findViewById(R.id.phoneNoInput));
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        verifyCodeGetter = ((VerifyCodeGetterView) hasViews.findViewById(R.id.verifyCodeGetterView));
        nextStepButton = ((Button) hasViews.findViewById(R.id.nextStep));
        upSmsCodeText = ((TextView) hasViews.findViewById(R.id.upSmsCodeTx));
        smsCodeSendView = ((SmsCheckCodeSendView) hasViews.findViewById(R.id.smsCodeInput));
        afterViews();
    }

    @Override
    protected void sendSmsInBackground(final SendResultCallback callback) {
        // Runs the parent's SMS request on a background thread. The parent already turns a
        // ServiceException into a null result, so only other throwables reach the catch below.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                // Any Throwable is handed to the default uncaught handler.
                try {
                    PhoneRegistActivity_.super.sendSmsInBackground(callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void validateSmsCode() {
        // Runs the SMS-code check off the main thread; the parent reports its own ServiceException
        // to afterValidateSmsCode as a null result.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PhoneRegistActivity_.super.validateSmsCode();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void generateSmsContent() {
        // Runs the random-code request off the main thread. The dialog shown in onClick before
        // this call stays up until afterGenerateSms dismisses it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PhoneRegistActivity_.super.generateSmsContent();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PhoneRegistActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragment;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, PhoneRegistActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), PhoneRegistActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PhoneRegistActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts from the support fragment first, then the platform fragment, then the
            // context, so the result goes back to whichever one launched.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    // Options reach the platform fragment only from Jelly Bean on; the
                    // support-fragment path drops them.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // A plain context has nowhere to return a result, so it just starts the
                    // activity and requestCode goes unused.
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
            return new PostActivityStarter(context);
        }

    }

}
