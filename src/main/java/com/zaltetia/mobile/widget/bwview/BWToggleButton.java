/*
 * A ToggleButton whose button drawable follows the white or black mode from TimeInfoUtil. init
 * reads one drawable id per mode from the bwToggle styleable and applies the current mode at once,
 * whichever constructor ran. After that, autoSwitch callbacks reapply the theme while the view is
 * attached and registered with AutoSwitchManager.
 */
package com.zaltetia.mobile.widget.bwview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.autoswitch.AutoSwitchManager;
import com.zaltetia.mobile.widget.timeutil.TimeInfoUtil;

public class BWToggleButton extends ToggleButton implements AutoSwitchManager.AutoSwitchListener {

	private AutoSwitchManager themeManager;
	private boolean registered = false;
	private int whiteButtonRes;
	private int blackButtonRes;

	public BWToggleButton(Context context) {
		super(context);
		init(context, null);
	}

	public BWToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public BWToggleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		themeManager = AutoSwitchManager.getInstance(context);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.bwToggle);
		// Here -1 marks an absent attribute, unlike the 0 used by the other views in this package,
		// and applyTheme checks for -1 to match.
		whiteButtonRes = array.getResourceId(R.styleable.bwToggle_white_button_res, -1);
		blackButtonRes = array.getResourceId(R.styleable.bwToggle_black_button_res, -1);
		array.recycle();
		// Applying during construction means the matching drawable shows before the view is ever
		// attached.
		applyTheme();
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The flag keeps add and remove paired, so repeated attach calls do not register the view
		// twice.
		if (!registered) {
			registered = true;
			themeManager.addAutoSwitchListener(this);
		}
	};

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (registered) {
			themeManager.removeAutoSwitchListener(this);
			registered = false;
		}
	}

	@Override
	public boolean autoSwitch() {
		// Callbacks are ignored while detached; the method always returns false.
		if (registered) {
			applyTheme();
		}
		return false;
	}

	private void applyTheme() {
		TimeInfoUtil helper = TimeInfoUtil.getInstance(getContext());
		if (helper.isWhite()) {
			if (whiteButtonRes != -1)
				setButtonDrawable(whiteButtonRes);
		} else {
			if (blackButtonRes != -1)
				setButtonDrawable(blackButtonRes);
		}
	}

}
