package it.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Stand-in for the ImageViewTouch image-zoom library (it.sephiroth.android.library.imagezoom) in
 * the obfuscated form the project was built against (fields a, e, q; listener classes f, g); the
 * served imagezoom aar has other member names. Dragging moves the image.
 */
public class ImageViewTouch extends ImageViewTouchBase {

	/** Gesture detector fed by onTouchEvent. */
	protected GestureDetector a;

	/** The gesture listener behind {@link #a}. */
	protected GestureDetector.OnGestureListener e;

	/** Set once the user has moved or zoomed the image; a re-layout then keeps it. */
	protected boolean q;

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
		e = new f(this);
		a = new GestureDetector(context, e, null, true);
	}

	@Override
	protected boolean keepUserMatrix() {
		return q;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getBitmapChanged()) {
			return false;
		}
		a.onTouchEvent(event);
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
		q = true;
		scrollBy(-distanceX, -distanceY);
		invalidate();
		return true;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}
}
