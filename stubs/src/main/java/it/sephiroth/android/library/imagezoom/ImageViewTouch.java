package it.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Stand-in for the ImageViewTouch image-zoom library (it.sephiroth.android.library.imagezoom), with
 * the library's member names that ScaleableImageViewTouch uses. No served imagezoom aar has all of
 * them: 1.0.x lacks getBitmapChanged(), 2.x the one-argument constructor and scrollBy with a double
 * duration. Dragging moves the image.
 */
public class ImageViewTouch extends ImageViewTouchBase {

	/** Gesture detector fed by onTouchEvent. */
	protected GestureDetector mGestureDetector;

	/** The gesture listener behind {@link #mGestureDetector}. */
	protected GestureDetector.OnGestureListener mGestureListener;

	/** Set once the user has moved or zoomed the image; a re-layout then keeps it. */
	protected boolean mUserScaled;

	public ImageViewTouch(Context context) {
		super(context);
	}

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageViewTouch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void init(Context context, AttributeSet attrs, int defStyle) {
		super.init(context, attrs, defStyle);
		mGestureListener = new GestureListener(this);
		mGestureDetector = new GestureDetector(context, mGestureListener, null, true);
	}

	@Override
	protected boolean keepUserMatrix() {
		return mUserScaled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getBitmapChanged()) {
			return false;
		}
		mGestureDetector.onTouchEvent(event);
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			return onUp(event);
		}
		return true;
	}

	/** End of a touch; zooming out below the fitted size springs back to it. */
	protected boolean onUp(MotionEvent event) {
		if (getScale() < 1f) {
			mSuppMatrix.reset();
			setImageMatrix(getImageViewMatrix());
		}
		return true;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		mUserScaled = true;
		scrollBy(-distanceX, -distanceY);
		invalidate();
		return true;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}
}
