package com.zaltetia.mobile.main;

import android.app.Activity;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Closes the switch screen when the last image animation has ended.
 */
class ActivityFinishListener extends AnimatorListenerAdapter {

	private final Activity activity;

	ActivityFinishListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		activity.finish();
	}
}
