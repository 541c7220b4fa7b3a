/*
 * A RelativeLayout whose background follows the white or black mode reported by TimeInfoUtil. init
 * reads a drawable and a color for each mode from the BWView styleable. applyTheme runs once after
 * inflation and again on each autoSwitch callback while the view is attached. Attaching registers
 * the view with the shared AutoSwitchManager and detaching unregisters it, and the registered flag
 * keeps the two calls paired.
 */
package com.zaltetia.mobile.widget.bwview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.autoswitch.AutoSwitchManager;
import com.zaltetia.mobile.widget.timeutil.TimeInfoUtil;

public class BWRelativeLayout extends RelativeLayout implements AutoSwitchManager.AutoSwitchListener {

	private boolean registered = false;
	private AutoSwitchManager themeManager;
	private int whiteBgRes;
	private int blackBgRes;
	private int whiteColor;
	private int blackColor;

	public BWRelativeLayout(Context context) {
		super(context);
		init(context, null);
	}

	public BWRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		themeManager = AutoSwitchManager.getInstance(context);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BWView);
		whiteBgRes = array.getResourceId(R.styleable.BWView_white_view_bg, 0);
		blackBgRes = array.getResourceId(R.styleable.BWView_black_view_bg, 0);
		whiteColor = array.getColor(R.styleable.BWView_white_view_color, 0);
		blackColor = array.getColor(R.styleable.BWView_black_view_color, 0);
		array.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		applyTheme();
	}

	public void setBgColor(int color) {
		setBackgroundColor(color);
	}

	/**
	 * setBackgroundResource can replace the padding with the new drawable's own padding, so the
	 * four values are saved first and put back afterwards.
	 */
	public void setBgResource(int backgroundResource) {
		int l = getPaddingLeft();
		int r = getPaddingRight();
		int t = getPaddingTop();
		int b = getPaddingBottom();
		setBackgroundResource(backgroundResource);
		setPadding(l, t, r, b);
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The flag stops a second add if attach fires again, and it lets detach remove only a
		// listener that was added.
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

	private void applyTheme() {
		// For each mode a drawable wins over a color. A color of 0 counts as unset, so 0x00000000
		// is never applied here. If neither is set, the background stays as it was.
		if (TimeInfoUtil.getInstance(getContext()).isWhite()) {
			if (whiteBgRes != 0) {
				this.setBgResource(whiteBgRes);
			} else if (whiteColor != 0) {
				setBgColor(whiteColor);
			}
		} else {
			if (blackBgRes != 0) {
				this.setBgResource(blackBgRes);
			} else if (blackColor != 0) {
				setBgColor(blackColor);
			}
		}
	}

	@Override
	public boolean autoSwitch() {
		// Callbacks that arrive while detached are ignored; the method always returns false.
		if (registered) {
			applyTheme();
		}
		return false;
	}

}
