/*
 * Extends SmsCheckInputActivity to bind its views and to move its work between threads. onCreate
 * swaps in a private notifier so the registration in init_ lands on it, then sets the layout.
 * Every setContentView fires that notifier, which runs onViewChanged to look up each view field
 * and call afterViews. The sending, generating and validating methods run the superclass code on
 * BackgroundExecutor, while the after* callbacks post the superclass code to the main thread.
 * IntentBuilder_ starts the activity from a Context or a Fragment.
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

public final class SmsCheckInputActivity_
    extends SmsCheckInputActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in init_; it is fired from each setContentView overload, not
     * from onCreate directly.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so the after* callbacks reach the UI thread whichever thread
     * called them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ goes to whichever notifier is current, so this one is swapped
        // in first; the previous one is restored afterwards so other code is unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after super.onCreate, so afterViews (reached through onViewChanged) runs only once
        // the superclass onCreate has finished.
        setContentView(R.layout.input_smscode_layout);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on onViewChangedNotifier_, because onCreate made it the current notifier just
        // before this call.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change rebinds all view fields, so replacing the layout never leaves them
        // pointing at old views.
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
     * Entry point for starting this screen; extras and options are set on the returned builder
     * before starting.
     */
    public static SmsCheckInputActivity_.IntentBuilder_ intent(Context context) {
        return new SmsCheckInputActivity_.IntentBuilder_(context);
    }

    public static SmsCheckInputActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SmsCheckInputActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null; a view of another type makes the
        // cast throw ClassCastException.
        phoneNoInput = ((InputEditText) hasViews.findViewById(R.id.phoneNoInput));
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        upSmsCodeTx = ((TextView) hasViews.findViewById(R.id.upSmsCodeTx));
        descView = ((TextView) hasViews.findViewById(R.id.desc));
        containerView = ((ScrollView) hasViews.findViewById(R.id.container));
        resizeLayout = ((InputMethodResizeLayout) hasViews.findViewById(R.id.resizeLayout));
        submitBtn = ((Button) hasViews.findViewById(R.id.submitBtn));
        smsCodeInput = ((SmsCheckCodeSendView) hasViews.findViewById(R.id.smsCodeInput));
        // Called only after every field above is assigned, so afterViews may use any of them.
        afterViews();
    }

    @Override
    public void afterSmsSend(final BaseResModel result, final CodeViewHelper mHelper) {
        // The superclass code runs later on the main thread; this method returns before it runs.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SmsCheckInputActivity_.super.afterSmsSend(result, mHelper);
            }
        });
    }

    @Override
    public void afterGenerateSms(final GetRandomCodeRes result) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SmsCheckInputActivity_.super.afterGenerateSms(result);
            }
        });
    }

    @Override
    public void afterValidateSmsCode(final CheckSMSCodeRes result) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SmsCheckInputActivity_.super.afterValidateSmsCode(result);
            }
        });
    }

    @Override
    public void sendSmsInBackground(final CodeViewHelper mHelper) {
        // The superclass send runs off the calling thread, and its result is expected back through
        // afterSmsSend.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SmsCheckInputActivity_.super.sendSmsInBackground(mHelper);
                } catch (Throwable e) {
                    // A throwable is passed to the default uncaught handler instead of being lost
                    // inside the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void validateSmsCode() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SmsCheckInputActivity_.super.validateSmsCode();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void generateSmsContent() {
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
     * Builds the intent for SmsCheckInputActivity_ and decides who receives the result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SmsCheckInputActivity_.IntentBuilder_>
    {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, SmsCheckInputActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as context but keeps the fragment, so startForResult
            // can route the result to it.
            super(fragment.getActivity(), SmsCheckInputActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment takes precedence so its onActivityResult gets the result; an Activity
            // context uses ActivityCompat with lastOptions; any other context cannot receive
            // results, so requestCode is dropped.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // Returned so callers can chain steps after the start on the same context.
            return new PostActivityStarter(context);
        }
    }

}
