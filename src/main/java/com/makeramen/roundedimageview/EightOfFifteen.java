/*
 * Sizes a drawee view by its width alone: onMeasure keeps the spec's width, derives the height,
 * and passes both to super as exact sizes, so the layout's height request is ignored.
 */
package com.makeramen.roundedimageview;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 图像样式（H:W = 8:15）
 */
public class EightOfFifteen extends SimpleDraweeView {

	public EightOfFifteen(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public EightOfFifteen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EightOfFifteen(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Multiplying before dividing means the integer division truncates only once; a width of
		// 300 gives 8*300/15 = 160.
		int height = 8 * width / 15;
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
