/*
 * Pairs a code input with a label that acts as the send/resend button. A click locks the button
 * and passes a ResultCallback to the registered SendCallback. On success, a countdown from the
 * shared SmsTimerManager rewrites the label every second; on failure, the button is unlocked. The
 * button is enabled only when the internal flag allows it and, if a SendButtonEnableChecker is
 * set, that checker agrees too. Callers should therefore call updateSendButtonEnableStatus
 * whenever their own condition changes.
 */
package com.zaltetia.vipcard.widget.sms

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.zaltetia.campus.R
import com.zaltetia.vipcard.widget.input.InputEditText

class SmsCheckCodeSendView : LinearLayout {
    private var mSendCallback: SendCallback? = null
    private var mResultCallback: ResultCallback? = null
    private var checkReqView: TextView? = null
    private var numberInput: InputEditText? = null
    /**
     * Countdown length in milliseconds, used when scheduleTimer gets a non-positive start.
     * resetTime sets it to 90000. After currentSecond2Zero such a timer has zero length.
     */
    var currentSecond:Long = 0L
    private var sendButtonEnableChecker: SendButtonEnableChecker? = null
    private var timeStr = resources.getString(R.string.timeAfter)

    val text: String
        get() {
            // Reads the value from the input view found in initView.
            return numberInput!!.inputedText
        }
    /**
     * False while a send is pending or a countdown is running.
     */
    private var sendButtonInnerCheckEnable = true

    constructor(context: Context) : super(context) {
        initView(context, null)
        resetTime()
    }

    constructor(context: Context, set: AttributeSet) : super(context, set) {
        initView(context, set)
        resetTime()
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.sms_checkcode_view_layout, this)
        checkReqView = findViewById(R.id.smsCodeRefreshView)
        numberInput = findViewById(R.id.smsNumberInputView)
        mResultCallback = SendResultListener()
        // Nothing happens until a SendCallback is set. Otherwise the button is disabled before
        // onSend, so further taps are ignored until onSuccess or onFail.
        checkReqView!!.setOnClickListener({
            mSendCallback?.run {
                sendButtonInnerCheckEnable = false
                updateSendButtonEnableStatus()
                this.onSend(mResultCallback)
            }
        })
    }


    fun setOnSendCallback(sendCallback: SendCallback?) {
        // A null argument keeps the previous callback instead of clearing it.
        sendCallback?.let {
            this.mSendCallback = sendCallback
        }
    }

    protected fun resetTime() {
        currentSecond = 90000
    }

    fun currentSecond2Zero() {
        currentSecond = 0
    }


    fun scheduleTimer(startTimeMill: Long) {
        sendButtonInnerCheckEnable = false
        updateSendButtonEnableStatus()
        // For example, scheduleTimer(0) from onSuccess runs 90000 ms in 1000 ms ticks. getTimer
        // cancels any earlier timer first.
        var timer = SmsTimerManager.instance.getTimer(if(startTimeMill <= 0) currentSecond else startTimeMill,
                1000)

        timer.setCountCallback(object : SmsCountDownTimer.CountCallback{
            override fun onTick(millisUntilFinished: Long) {
                // Integer division floors the value, so 89500 ms left shows 89.
                var second: Int = (millisUntilFinished / 1000).toInt()
                // timeStr carries a "$s$" placeholder for the remaining seconds
                checkReqView!!.setText(timeStr.replace("\$s\$", second.toString() + "", false))
            }

            override fun onFinish() {
                sendButtonInnerCheckEnable = true
                updateSendButtonEnableStatus()
                checkReqView!!.setText(context.getText(R.string.resendCheckCode))
                // Restores the default length so the next send counts down from 90000 again.
                resetTime()
            }
        })
        timer.start()
    }

    public fun setSendButtonEnableChecker(checker: SendButtonEnableChecker) {
        this.sendButtonEnableChecker = checker
    }

    public fun updateSendButtonEnableStatus() {
        var enable: Boolean = if (this.sendButtonEnableChecker == null) {
            this.sendButtonInnerCheckEnable
        } else {
            // The checker is asked on every update, so it can keep the button disabled even after
            // the countdown ends.
            this.sendButtonEnableChecker!!.checkIsEnabled() && this.sendButtonInnerCheckEnable
        }
        this.checkReqView!!.isEnabled = enable
    }




    interface SendCallback {
        fun onSend(resultCallback: ResultCallback?)
    }


    interface ResultCallback {
        fun onSuccess()
        fun onFail()
    }

    public interface SendButtonEnableChecker {
        public fun checkIsEnabled(): Boolean
    }

    /**
     * An inner class, so it can reach the flag and scheduleTimer. initView creates one instance,
     * and it is passed to every onSend.
     */
    private inner class SendResultListener : ResultCallback {

        override fun onSuccess() {
            scheduleTimer(0)
        }

        override fun onFail() {
            sendButtonInnerCheckEnable = true
            updateSendButtonEnableStatus()
        }


    }
}
