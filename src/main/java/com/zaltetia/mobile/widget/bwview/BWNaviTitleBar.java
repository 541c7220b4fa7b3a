/*
 * Swaps a title bar's left and right navigation icons between white and black variants read from
 * XML attributes. The two-argument constructor reads four drawable ids from the titleBar
 * styleable. The switchbw override then asks TimeInfoUtil which mode is active and sets that
 * mode's pair.
 */
package com.zaltetia.mobile.widget.bwview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.timeutil.TimeInfoUtil;

public class BWNaviTitleBar extends TitleBar {

	private int whiteRightNavBg;
	private int whiteLeftNavBg;
	private int blackRightNavBg;
	private int blackLeftNavBg;

	public BWNaviTitleBar(Context context) {
		// Without attributes all four ids stay 0, so switchbw adds nothing beyond the superclass
		// behaviour.
		super(context);
	}

	public BWNaviTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.titleBar);
		whiteRightNavBg = array.getResourceId(R.styleable.titleBar_white_rnav_bg, 0);
		whiteLeftNavBg = array.getResourceId(R.styleable.titleBar_white_lnav_bg, 0);
		blackRightNavBg = array.getResourceId(R.styleable.titleBar_black_rnav_bg, 0);
		blackLeftNavBg = array.getResourceId(R.styleable.titleBar_black_lnav_bg, 0);
		array.recycle();
	}

	@Override
	protected void switchbw() {
		// The superclass runs first, so the icons set below are the last ones applied by this
		// method.
		super.switchbw();
		TimeInfoUtil helper = TimeInfoUtil.getInstance(getContext());
		if (helper.isWhite()) {
			// An id of 0 means the attribute was absent, and that side's icon is left as it was.
			if (whiteLeftNavBg != 0)
				this.setLeftNaviIcon(whiteLeftNavBg);
			if (whiteRightNavBg != 0)
				this.setRightNaviIcon(whiteRightNavBg);
		} else {
			if (blackLeftNavBg != 0)
				this.setLeftNaviIcon(blackLeftNavBg);
			if (blackRightNavBg != 0)
				this.setRightNaviIcon(blackRightNavBg);
		}
	}
}
