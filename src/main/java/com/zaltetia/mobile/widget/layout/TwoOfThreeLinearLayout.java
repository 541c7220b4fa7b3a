/*
 * Forces the layout's height to a fixed fraction of the width it is offered, whatever its children
 * need.
 */
package com.zaltetia.mobile.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TwoOfThreeLinearLayout extends LinearLayout {

	public TwoOfThreeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TwoOfThreeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TwoOfThreeLinearLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is width * 298 / 739 in integer arithmetic, so 720 px wide gives 214560 / 739 =
		// 290 px, and EXACTLY makes the children measure against that height.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((MeasureSpec.getSize(widthMeasureSpec) * 298) / 739,
				MeasureSpec.EXACTLY));
	}

}
