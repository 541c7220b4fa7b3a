/*
 * Makes a text view square: its measured height is set to the width it is offered, and the height
 * the parent asks for is not used.
 */
package com.zaltetia.mobile.widget.textview;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltetia.mobile.emotion.widget.ZaltetiaTextView;

/**
 * 重新设置TextView的宽高，均为View宽度的大小
 */
public class SquareTextView extends ZaltetiaTextView {

	public SquareTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public SquareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareTextView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size of the width spec is read, so an offered width of 200 px gives a 200 x 200
        // view.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width);
    }
}
