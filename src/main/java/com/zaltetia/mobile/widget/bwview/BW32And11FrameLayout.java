/*
 * Themed frame layout with a fixed 32:11 width-to-height shape: it takes the width from the
 * parent's spec, computes the height, and forces both sizes to be exact.
 */
package com.zaltetia.mobile.widget.bwview;

import android.content.Context;
import android.util.AttributeSet;

public class BW32And11FrameLayout extends BWFrameLayout {

	public BW32And11FrameLayout(Context context) {
		super(context);
	}

	public BW32And11FrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		// Integer division truncates the height. For example, a width of 1080 gives 11880 / 32 =
		// 371.
		int h = w * 11 / 32;
		
		super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
	}

}
