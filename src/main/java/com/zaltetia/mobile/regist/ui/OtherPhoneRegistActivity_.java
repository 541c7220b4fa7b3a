/*
 * Subclass of OtherPhoneRegistActivity that binds views and moves calls between threads. onCreate
 * sets the layout, and each setContentView override then binds titleBar, button and inputText and
 * calls afterViews. sendSmsInBackground, validateSmsCode and generateSmsContent run the inherited
 * code on BackgroundExecutor. afterSmsSend, afterValidateSmsCode and afterGenerateSms post the
 * inherited code to a Handler, so results are handled on the thread that owns it. Every override
 * returns before its work runs. A RuntimeException thrown inside a task is logged and not passed
 * back to the caller.
 */
package com.zaltetia.mobile.regist.ui;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.zaltetia.mobile.R;
import com.zaltetia.mobile.biz.reg.res.CheckSMSCodeRes;
import com.zaltetia.mobile.biz.reg.res.GetRandomCodeRes;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.input.InputEditText;

public final class OtherPhoneRegistActivity_
    extends OtherPhoneRegistActivity
{

    /**
     * Built when the instance is constructed, so it is bound to the looper of the constructing
     * thread, which for an activity is the main thread; all after* callbacks are posted here.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Has an empty body, so nothing is restored from savedInstanceState before super.onCreate.
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Goes through the setContentView override below, so the views are bound and afterViews
        // runs as part of onCreate.
        setContentView(R.layout.other_phone_regist_layout);
    }

    private void restoreState(Bundle savedInstanceState) {
    }

    /**
     * Must run only after a layout is set, or findViewById returns null and afterViews sees
     * unbound fields.
     */
    private void bindViews() {
        titleBar = ((TitleBar) findViewById(R.id.title_bar));
        button = ((Button) findViewById(R.id.getSmsBtn));
        inputText = ((InputEditText) findViewById(R.id.input_edittext));
        afterViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding follows super.setContentView so the inflated views can be found; every later
        // setContentView call binds again and reruns afterViews.
        bindViews();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        bindViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindViews();
    }

    @Override
    public void afterSmsSend(final BaseResModel res, final com.zaltetia.mobile.widget.code.SendResultCallback listener) {
        // Returns at once, and the inherited afterSmsSend runs later on the handler's thread with
        // the captured res and listener.
        handler.post(new Runnable() {


            @Override
            public void run() {
                try {
                    // Qualifying super with the class name calls the inherited method rather than
                    // this override, which would only post again without end.
                    OtherPhoneRegistActivity_.super.afterSmsSend(res, listener);
                } catch (RuntimeException e) {
                    // The exception is logged and dropped, so neither the caller nor the listener
                    // learns that the work failed.
                    Log.e("OtherPhoneRegistActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }
    @Override
    public void sendSmsInBackground(final com.zaltetia.mobile.widget.code.SendResultCallback listener) {
        // The inherited sending code runs on a background thread, and this method returns before
        // it starts or finishes.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    OtherPhoneRegistActivity_.super.sendSmsInBackground(listener);
                } catch (RuntimeException e) {
                    Log.e("OtherPhoneRegistActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    protected void validateSmsCode() {
        // Runs the inherited validation off the calling thread; its result is expected back
        // through afterValidateSmsCode, which posts it to the handler.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    OtherPhoneRegistActivity_.super.validateSmsCode();
                } catch (RuntimeException e) {
                    Log.e("OtherPhoneRegistActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    protected void afterValidateSmsCode(final CheckSMSCodeRes res) {
        handler.post(new Runnable() {


            @Override
            public void run() {
                try {
                    OtherPhoneRegistActivity_.super.afterValidateSmsCode(res);
                } catch (RuntimeException e) {
                    Log.e("OtherPhoneRegistActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    protected void generateSmsContent() {
        // Like validateSmsCode, the inherited work runs on BackgroundExecutor, and
        // afterGenerateSms below moves its result back onto the handler's thread.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    OtherPhoneRegistActivity_.super.generateSmsContent();
                } catch (RuntimeException e) {
                    Log.e("OtherPhoneRegistActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    protected void afterGenerateSms(final GetRandomCodeRes res) {
        handler.post(new Runnable() {


            @Override
            public void run() {
                try {
                    OtherPhoneRegistActivity_.super.afterGenerateSms(res);
                } catch (RuntimeException e) {
                    Log.e("OtherPhoneRegistActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

}
