package it.sephiroth.android.library.imagezoom;

import android.view.ScaleGestureDetector;

/**
 * Part of the ImageViewTouch stand-in: the pinch listener that zooms its
 * ImageViewTouch about the pinch centre.
 */
class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

	private final ImageViewTouch view;

	ScaleListener(ImageViewTouch view) {
		this.view = view;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		view.mUserScaled = true;
		view.zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
		view.invalidate();
		return true;
	}
}
