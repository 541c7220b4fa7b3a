package com.zaltetia.mobile.widget.time;

import android.os.CountDownTimer;

/**
 * TimeWidget 的倒计时：每次计时刷新显示的时、分、秒，结束时显示 0 并回调 TimeFinishListener
 */
class TimeCountDown extends CountDownTimer {

	private TimeWidget widget;

	/**
	 * @param millisInFuture 倒计时时长，毫秒
	 * @param countDownInterval 刷新间隔，毫秒
	 */
	TimeCountDown(TimeWidget widget, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.widget = widget;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		widget.setTimeSource(millisUntilFinished / 1000);
	}

	@Override
	public void onFinish() {
		widget.setTimeSource(0);
		if (widget.finishListener != null) {
			widget.finishListener.onTimeFinish();
		}
	}
}
