package com.zaltetia.mobile.widget.code;

import android.os.CountDownTimer;

/**
 * Forwards each tick to the callback and records the remaining milliseconds in SmsTimerManager,
 * 0 once finished.
 */
public class CountdownTimer extends CountDownTimer {

    public interface CountCallback {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private CountCallback countCallback;

    public CountdownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setCountCallback(CountCallback countCallback) {
        this.countCallback = countCallback;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (countCallback != null) {
            countCallback.onTick(millisUntilFinished);
        }
        SmsTimerManager.getInstance().saveCurrentTimeMillus(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        if (countCallback != null) {
            countCallback.onFinish();
        }
        SmsTimerManager.getInstance().saveCurrentTimeMillus(0);
    }
}
