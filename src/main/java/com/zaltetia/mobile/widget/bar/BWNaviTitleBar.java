/*
 * Extends the title bar with two extra attributes. When set, they replace the left and right
 * navigation icons after the base bar has applied its own.
 */
package com.zaltetia.mobile.widget.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.zaltetia.campus.R;

public class BWNaviTitleBar extends TitleBar{

	private int rightNavBg;
	private int leftNavBg;
	public BWNaviTitleBar(Context context) {
		super(context);
	}
	
	public BWNaviTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.titleBar);
		rightNavBg = a.getResourceId(R.styleable.titleBar_rnav_bg, 0);
		leftNavBg = a.getResourceId(R.styleable.titleBar_lnav_bg, 0);
		a.recycle();
	}

	@Override
	protected void onFinishInflate() {
		// The base call must run first so the image views have been found before the icons are set
		// on them.
		super.onFinishInflate();
		if(leftNavBg != 0){
			setLeftNaviIcon(leftNavBg);
		}
		if(rightNavBg != 0){
			setRightNaviIcon(rightNavBg);
		}
	}

}
