/*
 * Process-wide holder of at most one SmsCountDownTimer and the last remaining time it reported.
 * getTimer cancels and drops the previous timer before creating a new one.
 */
package com.zaltetia.vipcard.widget.sms

public class SmsTimerManager private constructor() {
    private var timer: SmsCountDownTimer? = null
    var currentTimeMillus = 0L
        private set

    fun saveCurrentTimeMillus(timeMillus: Long) {
        this@SmsTimerManager.currentTimeMillus = timeMillus
    }

    fun getTimer(millisInFuture: Long, countDownInterval: Int): SmsCountDownTimer {
        releaseTimer()
        timer = SmsCountDownTimer(millisInFuture, countDownInterval.toLong())
        return timer as SmsCountDownTimer
    }

    fun releaseTimer() {
        if (timer != null) {
            timer?.cancel()
            timer = null
        }
        // Also clears the stored time, so a new timer starts with 0 until its first tick.
        currentTimeMillus = 0L
    }

    companion object {
        val instance = SmsTimerManager()
    }
}
