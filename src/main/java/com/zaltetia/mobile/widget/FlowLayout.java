/*
 * A ViewGroup that places visible children left to right and starts a new row when the next child
 * would pass the right padding. horizontalSpacing separates children in a row, and verticalSpacing
 * separates rows. onMeasure and onLayout use the same wrap rule, so the measured height matches
 * where children are actually placed. GONE children take no space.
 */
package com.zaltetia.mobile.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zaltetia.campus.R;

/**
 * 
 * 流式布局容器，支持设置子视图的水平和垂直间隔
 *
 */
public class FlowLayout extends ViewGroup {
	
	private static final int DEFAULT_HORIZONTAL_SPACING = 5;
	
	private static final int DEFAULT_VERTICAL_SPACING = 5;

	private int horizontalSpacing;

	private int verticalSpacing;

	/**
	 * Without attributes, both spacings stay 0 rather than the 5 px defaults used for XML.
	 */
	public FlowLayout(Context c) {
		super(c);
	}

	public FlowLayout(Context c, AttributeSet attrs) {
		super(c, attrs);
		
		TypedArray typedArray = c.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
		try {
			horizontalSpacing = typedArray.getDimensionPixelSize(R.styleable.FlowLayout_horizontal_spacing, DEFAULT_HORIZONTAL_SPACING);
			verticalSpacing = typedArray.getDimensionPixelSize(R.styleable.FlowLayout_vertical_spacing, DEFAULT_VERTICAL_SPACING);
		} finally {
			typedArray.recycle();
		}
	}

	/**
	 * These setters neither request a layout nor invalidate, so the new spacing shows only on the
	 * next layout pass.
	 */
	public void setHorizontalSpacing(int horizontalSpacing) {
		this.horizontalSpacing = horizontalSpacing;
	}

	public void setVerticalSpacing(int verticalSpacing) {
		this.verticalSpacing = verticalSpacing;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With AT_MOST or EXACTLY, this is the spec's size, so rows may fill the whole available
		// width.
		int widthSize = resolveSize(0, widthMeasureSpec);

		// height holds the top of the current line
		int height = getPaddingTop();
		int lineWidth = getPaddingLeft();
		int lineHeight = 0;

		int count = getChildCount();
		for (int j = 0; j < count; j++) {
			View child = this.getChildAt(j);
			if (child.getVisibility() != View.GONE) {
				measureChild(child, widthMeasureSpec, heightMeasureSpec);
				int childWidth = child.getMeasuredWidth();
				int childHeight = child.getMeasuredHeight();
				// A row wraps when the child plus the right padding would exceed the width. The
				// spacing added after the previous child counts toward the row, so it is included
				// in the test.
				if (lineWidth + childWidth + getPaddingRight() > widthSize) {
					height += lineHeight + verticalSpacing;
					lineHeight = childHeight;
					lineWidth = getPaddingLeft();
				}
				lineHeight = Math.max(childHeight, lineHeight);
				lineWidth += childWidth + horizontalSpacing;
			}
		}

		// height holds the top of the last row, so that row's height and the bottom padding are
		// added here.
		setMeasuredDimension(widthSize, resolveSize(height + lineHeight + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int width = r - l;
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}

			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			// With width 100, no padding, spacing 5 and three 40 px children, x is 90 after two
			// children, and 90 + 40 > 100 sends the third child to a new row.
			if (x + childWidth + getPaddingRight() > width) {
				x = getPaddingLeft();
				y += lineHeight + verticalSpacing;
				lineHeight = childHeight;
			}
			lineHeight = Math.max(childHeight, lineHeight);

			child.layout(x, y, x + childWidth, y + childHeight);
			x += childWidth + horizontalSpacing;
		}
	}

}
