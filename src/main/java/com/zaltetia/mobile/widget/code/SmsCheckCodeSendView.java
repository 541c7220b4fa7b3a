/*
 * Adds an SMS verification-code request button to an input field and manages its enabled state and
 * countdown. A click disables the button and hands a result callback to the registered
 * OnSendCallback. Success starts a countdown through SmsTimerManager, and failure re-enables the
 * button. The enabled state combines the sendEnabled flag with an optional external checker, and
 * the countdown length is kept in currentSecond, which is reset after each run.
 */
package com.zaltetia.mobile.widget.code;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.input.InputEditText;

public class SmsCheckCodeSendView extends InputEditText {

    protected String countdownFormat;

    public interface SendButtonEnableChecker {
        public boolean checkIsEnabled();
    }

    public SmsCheckCodeSendView(Context context) {
        super(context);
    }

    public SmsCheckCodeSendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor reads the showCheckReqView attribute and calls resetTime; with the
        // one-argument constructor the flag stays false and currentSecond stays 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.inputbox);
        showCheckReqView = ta.getBoolean(R.styleable.inputbox_showCheckReqView, false);
        ta.recycle();
        updateCheckReqVisibility();
        resetTime();
    }

    private void updateCheckReqVisibility() {
        checkReqView.setVisibility(showCheckReqView ? View.VISIBLE : View.GONE);
    }

    /**
     * Handed to OnSendCallback.onSend. Success starts the countdown with the stored duration by
     * passing 0, and failure re-enables the button so the user can retry.
     */
    private class ResendListener implements SendResultCallback {
        @Override
        public void onSuccess() {
            scheduleTimer(0);
        }

        @Override
        public void onFail() {
            sendEnabled = true;
            updateSendButtonEnableStatus();
        }
    }

    private TextView checkReqView;
    private boolean showCheckReqView;
    protected boolean sendEnabled = true;
    protected long currentSecond;
    private OnSendCallback onSendCallback;
    private SendResultCallback sendResultListener;

    @Override
    protected void findViewsFromThis(Context context) {
        super.findViewsFromThis(context);

        checkReqView = (TextView) findViewById(R.id.codeRequestBtn);
        // The format must contain the placeholder $s$, which each tick replaces with the seconds
        // remaining.
        countdownFormat = "" + getContext().getText(R.string.timeAfter);

        sendResultListener = new ResendListener();
        checkReqView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks do nothing until a callback is registered. The button is disabled before
                // onSend, so further taps are ignored while the request is pending.
                if (onSendCallback != null) {
                    sendEnabled = false;
                    updateSendButtonEnableStatus();
                    onSendCallback.onSend(sendResultListener);
                }
            }
        });
    }

    public TextView getCheckReqView() {
        return checkReqView;
    }

    public void setOnSendCallback(OnSendCallback onSendCallback) {
        // A null argument is ignored, so a registered callback cannot be cleared this way.
        if (onSendCallback != null) {
            this.onSendCallback = onSendCallback;
        }
    }

    public String getText() {
        return "" + editText.getText();
    }

    protected void resetTime() {
        // Default duration, used by scheduleTimer when it is given 0 or less.
        this.currentSecond = 90000;
    }

    /**
     * After this, scheduleTimer(0) asks the timer for a zero-length countdown.
     */
    public void currentSecond2Zero() {
        this.currentSecond = 0;
    }

    public void setCurrentSecond(long currentSecond) {
        this.currentSecond = currentSecond;
    }

    public long getCurrentSecond() {
        return currentSecond;
    }

    public void scheduleTimer(long delayTime) {
        sendEnabled = false;
        updateSendButtonEnableStatus();
        // A positive delayTime takes precedence; otherwise currentSecond is used. For example,
        // scheduleTimer(0) right after resetTime requests 90000.
        final CountdownTimer timer = SmsTimerManager.getInstance().getTimer(delayTime > 0 ? delayTime : currentSecond, 1000);
        timer.setCountCallback(new CountdownTimer.CountCallback() {
            @Override
            public void onTick(long millisUntilFinished) {
                final int secondRemain = (int) (millisUntilFinished / 1000);
                checkReqView.setText(countdownFormat.replace("$s$", "" + secondRemain));
            }

            @Override
            public void onFinish() {
                sendEnabled = true;
                updateSendButtonEnableStatus();
                checkReqView.setText(getContext().getText(R.string.resendCheckCode));
                // Resetting here means a value set through setCurrentSecond lasts for one
                // completed countdown only.
                resetTime();
            }
        });
        timer.start();
    }

    public void setSendButtonEnableChecker(SendButtonEnableChecker sendButtonEnableChecker) {
        this.sendButtonEnableChecker = sendButtonEnableChecker;
    }

    public void updateSendButtonEnableStatus() {
        // The button is enabled only when sendEnabled is true and any checker also allows it. With
        // sendEnabled true and a checker that returns false, it stays disabled.
        if (sendButtonEnableChecker == null || sendButtonEnableChecker.checkIsEnabled()) {
            checkReqView.setEnabled(sendEnabled);
        } else {
            checkReqView.setEnabled(false);
        }
    }

    private SendButtonEnableChecker sendButtonEnableChecker;
}
