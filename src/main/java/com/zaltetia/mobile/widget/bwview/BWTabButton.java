package com.zaltetia.mobile.widget.bwview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.autoswitch.AutoSwitchManager;
import com.zaltetia.mobile.widget.timeutil.TimeInfoUtil;
import com.zaltetia.mobile.widget.view.TabButton;

/**
 * Tab button whose icon and label colour follow the day (white) or night (black) theme.
 */
public class BWTabButton extends TabButton implements AutoSwitchManager.AutoSwitchListener {
	private int whiteSrc, blackSrc, whiteTextColor, blackTextColor;
	private AutoSwitchManager themeManager;
	private boolean registered = false;

	public BWTabButton(Context context) {
		super(context);
		readAttributes(context, null);
	}

	public BWTabButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		themeManager = AutoSwitchManager.getInstance(context);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BWTabButton);
		whiteSrc = array.getResourceId(R.styleable.BWTabButton_white_tab_src, 0);
		blackSrc = array.getResourceId(R.styleable.BWTabButton_black_tab_src, 0);
		// Colour state list resource ids, so the label can change with the selected state.
		whiteTextColor = array.getResourceId(R.styleable.BWTabButton_white_tab_text_color, 0);
		blackTextColor = array.getResourceId(R.styleable.BWTabButton_black_tab_text_color, 0);
		array.recycle();
		autoSwitchView();
	}

	/**
	 * Applies the current theme; a resource of 0 keeps what the tab has.
	 */
	public void autoSwitchView() {
		boolean white = TimeInfoUtil.getInstance(getContext()).isWhite();
		int src = white ? whiteSrc : blackSrc;
		int textColor = white ? whiteTextColor : blackTextColor;
		if (src != 0) {
			tabImage.setImageResource(src);
		}
		if (textColor != 0) {
			tabText.setTextColor(getResources().getColorStateList(textColor));
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!registered) {
			registered = true;
			themeManager.addAutoSwitchListener(this);
		}
	}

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
		if (registered) {
			autoSwitchView();
		}
		return false;
	}
}
