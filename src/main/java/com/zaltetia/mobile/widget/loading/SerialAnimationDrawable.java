/*
 * Plays a frame animation and calls a listener shortly before its last frame ends, unless stop was
 * called first.
 */
package com.zaltetia.mobile.widget.loading;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;

/**
 * SerialAnimationDrawable仅用于start()-> [delay] ->stop()，不可重复开启关闭。
 */
public class SerialAnimationDrawable extends AnimationDrawable {
	/**
	 * Bound to the main looper so the listener runs on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Never reset, so after stop the listener is not called for any later start either.
	 */
	private boolean stopped;
	private OnFinishListener finishListener;

	@Override
	public void start() {
		int duration = 0;
		// Run time is the sum of all frame durations, and the callback fires 80 ms early when that
		// sum exceeds 80: frames of 100, 100 and 50 ms give 250, so it fires at 170 ms.
		for (int i = 0; i < getNumberOfFrames(); i++) {
			duration += getDuration(i);
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!stopped) {
					if (finishListener != null) {
						finishListener.onFinish();
					}
				}
			}
		}, duration - 80 > 0 ? duration - 80 : duration);
		super.start();
	}

	@Override
	public void stop() {
		stopped = true;
		super.stop();
	}

	public void setOnFinishListener(OnFinishListener finishListener) {
		this.finishListener = finishListener;
	}

	public interface OnFinishListener {
		void onFinish();
	}
}
