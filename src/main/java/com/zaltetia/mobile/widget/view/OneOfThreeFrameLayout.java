/*
 * FrameLayout whose height is 11/32 of the width its parent offers, rounded down.
 */
package com.zaltetia.mobile.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 宽为父布局给出的宽度，高为宽度的11/32
 *
 */
public class OneOfThreeFrameLayout extends FrameLayout {

	public OneOfThreeFrameLayout(Context context) {
		super(context);
	}

	public OneOfThreeFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    int w = MeasureSpec.getSize(widthMeasureSpec);
	    int h = w * 11 / 32;
	    // Both sizes go to FrameLayout as EXACTLY specs, so it and its children are measured
	    // against that box; a width of 320 gives a height of 110.
	    super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
	    	    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
	}
}
