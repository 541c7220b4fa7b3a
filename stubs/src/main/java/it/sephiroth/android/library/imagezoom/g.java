package it.sephiroth.android.library.imagezoom;

import android.view.ScaleGestureDetector;

/**
 * Part of the ImageViewTouch stand-in: the pinch listener (obfuscated name g) that zooms its
 * ImageViewTouch about the pinch centre.
 */
class g extends ScaleGestureDetector.SimpleOnScaleGestureListener {

	private final ImageViewTouch view;

	g(ImageViewTouch view) {
		this.view = view;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		view.q = true;
		view.zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
		view.invalidate();
		return true;
	}
}
