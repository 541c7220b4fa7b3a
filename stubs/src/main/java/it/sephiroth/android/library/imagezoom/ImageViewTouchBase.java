package it.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the ImageViewTouch image-zoom library (it.sephiroth.android.library.imagezoom), as
 * ImageViewTouch says. An ImageView that shows its drawable fitted to the view (base matrix) and moved or zoomed
 * by the user (support matrix).
 */
public abstract class ImageViewTouchBase extends ImageView {

	private final Matrix mBaseMatrix = new Matrix();
	protected final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDisplayMatrix = new Matrix();
	private boolean mBitmapChanged;

	public ImageViewTouchBase(Context context) {
		this(context, null);
	}

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ImageViewTouchBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	protected void init(Context context, AttributeSet attrs, int defStyle) {
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		mBitmapChanged = true;
		requestLayout();
	}

	/** True from a new image being set until it has been laid out. */
	public boolean getBitmapChanged() {
		return mBitmapChanged;
	}

	/** Whether a re-layout keeps the user's move and zoom. */
	protected boolean keepUserMatrix() {
		return false;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed || mBitmapChanged) {
			Drawable drawable = getDrawable();
			mBaseMatrix.reset();
			if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
				RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				RectF dst = new RectF(0, 0, right - left, bottom - top);
				mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
			}
			if (mBitmapChanged || !keepUserMatrix()) {
				mSuppMatrix.reset();
			}
			mBitmapChanged = false;
			setImageMatrix(getImageViewMatrix());
		}
	}

	protected Matrix getImageViewMatrix() {
		mDisplayMatrix.set(mBaseMatrix);
		mDisplayMatrix.postConcat(mSuppMatrix);
		return mDisplayMatrix;
	}

	/** The user's zoom factor on top of the fitted image. */
	public float getScale() {
		float[] values = new float[9];
		mSuppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/** Zooms by the factor about the point (view coordinates). */
	protected void zoomBy(float factor, float centerX, float centerY) {
		mSuppMatrix.postScale(factor, factor, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
	}

	/** Moves the image by (x, y) pixels at once. */
	protected void scrollBy(float x, float y) {
		mSuppMatrix.postTranslate(x, y);
		setImageMatrix(getImageViewMatrix());
	}

	/** Moves the image by (x, y) pixels over durationMs, easing out. */
	protected void scrollBy(final float x, final float y, final double durationMs) {
		final long startTime = SystemClock.uptimeMillis();
		post(new Runnable() {
			float doneX;
			float doneY;

			@Override
			public void run() {
				double t = Math.min(durationMs, SystemClock.uptimeMillis() - startTime);
				double fraction = durationMs > 0 ? 1 - Math.pow(1 - t / durationMs, 3) : 1;
				float stepX = (float) (x * fraction) - doneX;
				float stepY = (float) (y * fraction) - doneY;
				doneX += stepX;
				doneY += stepY;
				scrollBy(stepX, stepY);
				if (t < durationMs) {
					post(this);
				}
			}
		});
	}
}
