/*
 * A LinearLayout that reads a per-item size from XML and reports how many items of that size fit
 * in its current width.
 */
package com.zaltetia.mobile.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zaltetia.campus.R;

/**
 * 
 * 将一行占满屏幕宽度分割成多个子元素排版
 *
 */
public class OneLineItemLinearLayout extends LinearLayout {

	public float contentSize;

	public OneLineItemLinearLayout(Context context) {
		super(context);
	}

	public OneLineItemLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.oneLineLinearLayout);
		readAttributes(typedArray);
		typedArray.recycle();
	}

	private void readAttributes(TypedArray typedArray) {
		// Defaults to 30 px when the attribute is absent; the single-argument constructor never
		// sets it, so it stays 0 there.
		contentSize = typedArray.getDimensionPixelSize(R.styleable.oneLineLinearLayout_contentSize, 30);
	}

	/**
	 * @return 本行可以放下的项目个数
	 */
	public int measureCanLayoutSize() {
		// getWidth is 0 until the view is laid out. At 320 px wide with a 30 px item, 320 / 30 ≈
		// 10.7 is truncated to 10.
		return (int) (getWidth() / contentSize);
	}
}
