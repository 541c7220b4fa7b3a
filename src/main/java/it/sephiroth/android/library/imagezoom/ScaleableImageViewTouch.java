/*
 * An image view that adds pinch scaling to ImageViewTouch. init puts in its own gesture listener
 * and a scale detector. onTouchEvent gives each event to the scale detector first, and passes it
 * to the gesture detector only while no scale is in progress. Scrolls and flings move the image
 * and set mUserScaled.
 */
package it.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class ScaleableImageViewTouch extends ImageViewTouch {
	protected ScaleGestureDetector mScaleDetector;
	protected ScaleGestureDetector.OnScaleGestureListener mScaleListener;

	public ScaleableImageViewTouch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScaleableImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScaleableImageViewTouch(Context context) {
		super(context);
	}

	@Override
	protected void init(Context context, AttributeSet attrs, int defStyle) {
		super.init(context, attrs, defStyle);

		mGestureListener = new GestureListener(this);
		mGestureDetector = new GestureDetector(getContext(), mGestureListener, null, true);

		mScaleListener = new ScaleListener(this);
		mScaleDetector = new ScaleGestureDetector(getContext(), mScaleListener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While the bitmap-changed flag is set, touches are refused so that no detector sees them.
		if (getBitmapChanged()) {
			return false;
		}

		mScaleDetector.onTouchEvent(event);

		if (!mScaleDetector.isInProgress()) {
			mGestureDetector.onTouchEvent(event);
		}

		// ACTION_MASK strips the pointer index, so only ACTION_UP returns onUp's result, and every
		// other action is consumed.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_UP:
			return onUp(event);

		}

		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

		mUserScaled = true;
		// The detector reports distance as previous minus current position, so negating it makes
		// the image follow the finger.
		scrollBy(-distanceX, -distanceY);
		invalidate();
		return true;
	}

	// A fast enough fling scrolls the image by half of the dragged distance
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		float diffX = e2.getX() - e1.getX();
		float diffY = e2.getY() - e1.getY();

		// Either axis above 100 counts. For example, a velocityX of 150 with an 80 px drag to the
		// right scrolls 40 px over 300.0.
		if (Math.abs(velocityX) > 100 || Math.abs(velocityY) > 100) {
			mUserScaled = true;
			scrollBy(diffX / 2, diffY / 2, 300.0);
			invalidate();
			return true;
		}
		return false;
	}
}
