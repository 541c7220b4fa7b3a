package com.zaltetia.mobile.widget;

/**
 * Told of every size change of an InputMethodResizeLayout (e.g. when the soft keyboard opens).
 */
public interface SizeChangeListener {
	void onSizeChange(int w, int h, int oldw, int oldh);
}
