/*
 * Swaps in its own layout for the SMS code input and repeats the parent's countdown. It also
 * changes the request button's background color on each tick and again when the countdown ends.
 * The button is looked up by the same view id that the parent uses for its request view.
 */
package com.zaltetia.mobile.widget.code;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.view.HasMaxLengthTextView;

public class NewSmsCheckCodeSendView extends SmsCheckCodeSendView {
    private HasMaxLengthTextView sendButton;

    public NewSmsCheckCodeSendView(Context context) {
        super(context);
    }

    public NewSmsCheckCodeSendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void inflateLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.new_au_inputbox, this, true);
        // The view with id codeRequestBtn in this layout must be a HasMaxLengthTextView, or this
        // cast throws ClassCastException.
        sendButton = (HasMaxLengthTextView) findViewById(R.id.codeRequestBtn);
    }

    @Override
    public void scheduleTimer(long delayTime) {
        sendEnabled = false;
        updateSendButtonEnableStatus();
        // A positive delayTime overrides the stored duration; with 0 the timer gets currentSecond,
        // which is 90000 after resetTime.
        final CountdownTimer timer = SmsTimerManager.getInstance().getTimer(delayTime > 0 ? delayTime : currentSecond, 1000);
        timer.setCountCallback(new CountdownTimer.CountCallback() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder, so 45500 becomes 45.
                final int secondRemain = (int) (millisUntilFinished / 1000);
                sendButton.setBackgroundColor(getResources().getColor(R.color.color_d5d5));
                sendButton.setText(countdownFormat.replace("$s$", "" + secondRemain));
            }

            @Override
            public void onFinish() {
                sendEnabled = true;
                updateSendButtonEnableStatus();
                sendButton.setBackgroundColor(getResources().getColor(R.color.color_ffc));
                sendButton.setText(getContext().getText(R.string.resendCheckCode));
                // Restores the default duration so that the next scheduleTimer(0) starts a full
                // countdown again.
                resetTime();
            }
        });
        timer.start();
    }
}
