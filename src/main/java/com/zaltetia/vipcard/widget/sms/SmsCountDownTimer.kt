/*
 * Extends the platform CountDownTimer. Each tick and the finish are forwarded to an optional
 * CountCallback, and the remaining milliseconds are stored in SmsTimerManager, which holds 0 after
 * finish.
 */
package com.zaltetia.vipcard.widget.sms

import android.os.CountDownTimer

class SmsCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

    var mCountCallback: CountCallback? = null

    fun setCountCallback(countCallback: CountCallback) {
        this.mCountCallback = countCallback
    }

    override fun onFinish() {
        if (mCountCallback != null)
            mCountCallback!!.onFinish()
        // This runs after the callback, so code inside onFinish still reads the last tick's value.
        SmsTimerManager.instance.saveCurrentTimeMillus(0)
    }

    override fun onTick(millisUntilFinished: Long) {
        if (mCountCallback != null)
            mCountCallback!!.onTick(millisUntilFinished)
        SmsTimerManager.instance.saveCurrentTimeMillus(millisUntilFinished)

    }

    interface CountCallback {
        fun onTick(millisUntilFinished: Long)
        fun onFinish()
    }

}
