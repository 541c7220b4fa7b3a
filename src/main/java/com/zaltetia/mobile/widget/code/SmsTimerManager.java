package com.zaltetia.mobile.widget.code;

/**
 * Process-wide singleton holding at most one SMS code countdown, and the milliseconds it has left.
 */
public class SmsTimerManager {

    private static final SmsTimerManager instance = new SmsTimerManager();

    private CountdownTimer timer;
    private long currentTimeMillus;

    private SmsTimerManager() {
    }

    public static SmsTimerManager getInstance() {
        return instance;
    }

    public long getCurrentTimeMillus() {
        return currentTimeMillus;
    }

    void saveCurrentTimeMillus(long timeMillus) {
        this.currentTimeMillus = timeMillus;
    }

    public CountdownTimer getTimer(long millisInFuture, int countDownInterval) {
        // Cancels any earlier countdown, so two timers never drive the views at once.
        releaseTimer();
        timer = new CountdownTimer(millisInFuture, countDownInterval);
        return timer;
    }

    public void releaseTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        currentTimeMillus = 0;
    }
}
