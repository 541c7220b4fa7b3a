package it.sephiroth.android.library.imagezoom;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Part of the ImageViewTouch stand-in: the gesture listener that hands
 * scrolls and flings to its ImageViewTouch.
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener {

	private final ImageViewTouch view;

	GestureListener(ImageViewTouch view) {
		this.view = view;
	}

	@Override
	public boolean onDown(MotionEvent event) {
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return e1 != null && view.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return e1 != null && view.onFling(e1, e2, velocityX, velocityY);
	}
}
