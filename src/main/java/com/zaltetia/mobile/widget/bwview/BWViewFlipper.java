/*
 * A ViewFlipper whose background follows the white or black mode reported by TimeInfoUtil. init
 * reads a drawable and a color for each mode from the BWView styleable, and records whether each
 * color attribute was present. applyTheme runs after inflation and on autoSwitch callbacks while
 * the view is attached. Attach and detach register and unregister the view with the shared
 * AutoSwitchManager, guarded by the registered flag.
 */
package com.zaltetia.mobile.widget.bwview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.autoswitch.AutoSwitchManager;
import com.zaltetia.mobile.widget.timeutil.TimeInfoUtil;

public class BWViewFlipper extends ViewFlipper implements AutoSwitchManager.AutoSwitchListener {

	private boolean registered = false;
	private AutoSwitchManager themeManager;
	private int whiteBgRes;
	private int blackBgRes;
	private int whiteColor;
	private int blackColor;
	/**
	 * The presence flags let any set color be applied, including 0 for fully transparent.
	 */
	private boolean hasWhiteColor;
	private boolean hasBlackColor;

	public BWViewFlipper(Context context) {
		super(context);
		// With no attributes, both ids are 0 and both flags are false, so applyTheme changes
		// nothing. A view built in code also gets no onFinishInflate call.
		init(context, null);
	}

	public BWViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		themeManager = AutoSwitchManager.getInstance(context);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BWView);
		whiteBgRes = array.getResourceId(R.styleable.BWView_white_view_bg, 0);
		blackBgRes = array.getResourceId(R.styleable.BWView_black_view_bg, 0);
		// Colors default to -1; applyTheme uses a color only when its attribute is set.
		whiteColor = array.getColor(R.styleable.BWView_white_view_color, -1);
		blackColor = array.getColor(R.styleable.BWView_black_view_color, -1);
		hasWhiteColor = array.hasValue(R.styleable.BWView_white_view_color);
		hasBlackColor = array.hasValue(R.styleable.BWView_black_view_color);
		array.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		applyTheme();
	}

	private void applyTheme() {
		if (TimeInfoUtil.getInstance(getContext()).isWhite()) {
			// For each mode a drawable id wins over a color. With neither set, the background is
			// left unchanged.
			if (whiteBgRes != 0) {
				setBgResource(whiteBgRes);
			} else if (hasWhiteColor) {
				setBgColor(whiteColor);
			}
		} else {
			if (blackBgRes != 0) {
				this.setBgResource(blackBgRes);
			} else if (hasBlackColor) {
				setBgColor(blackColor);
			}
		}
	}

	/**
	 * setBackgroundResource can replace the padding with the drawable's own padding, so the four
	 * values are saved and restored around it.
	 */
	public void setBgResource(int backgroundResource) {
		int l = getPaddingLeft();
		int r = getPaddingRight();
		int t = getPaddingTop();
		int b = getPaddingBottom();
		setBackgroundResource(backgroundResource);
		setPadding(l, t, r, b);
	}

	public void setBgColor(int color) {
		setBackgroundColor(color);
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The flag keeps add and remove paired across repeated attach and detach calls.
		if (!registered) {
			registered = true;
			themeManager.addAutoSwitchListener(this);
		}
	};

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (registered) {
			themeManager.removeAutoSwitchListener(this);
			registered = false;
		}
	};

	@Override
	public boolean autoSwitch() {
		// Callbacks are ignored while detached; the method always returns false.
		if (registered) {
			applyTheme();
		}
		return false;
	}

}
