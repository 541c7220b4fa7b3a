/*
 * Measures a drawee view whose height comes only from the width spec; the incoming height spec is
 * never read.
 */
package com.makeramen.roundedimageview;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

public class FourOfSixImageView extends SimpleDraweeView {

	public FourOfSixImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FourOfSixImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FourOfSixImageView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高宽比为23:30
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 23 * width / 30;
		// Sets the size directly without calling super; a width of 300 gives 23*300/30 = 230.
		setMeasuredDimension(width, height);
	}
}
