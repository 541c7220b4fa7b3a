package com.zaltetia.mobile.widget.time;

/**
 * TimeWidget 倒计时结束
 */
public interface TimeFinishListener {

	void onTimeFinish();
}
