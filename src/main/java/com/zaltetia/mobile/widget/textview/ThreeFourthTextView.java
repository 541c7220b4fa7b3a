/*
 * Sizes a plain TextView to the width it is offered and to three quarters of that width as its
 * height, without reading the height spec.
 */
package com.zaltetia.mobile.widget.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 重新设置TextView的宽高，宽为View宽度的大小，高为宽的0.75
 */
public class ThreeFourthTextView extends TextView {

	public ThreeFourthTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public ThreeFourthTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThreeFourthTextView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Multiplying before dividing keeps integer precision: 400 gives 300, and 401 gives 1203 /
        // 4 = 300, rounded down.
        setMeasuredDimension(width, width*3/4);
    }
}
