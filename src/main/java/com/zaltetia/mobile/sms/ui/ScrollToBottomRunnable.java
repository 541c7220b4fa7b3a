/*
 * Scrolls the activity's container view down to the bottom edge of its resize layout.
 */
package com.zaltetia.mobile.sms.ui;

class ScrollToBottomRunnable implements Runnable {
	final ResizeListener listener;

	ScrollToBottomRunnable(ResizeListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.containerView.scrollTo(0, listener.activity.resizeLayout.getBottom());
	}
}
