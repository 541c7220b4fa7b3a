/*
 * A TextView that themes its background, text color and a left or top drawable by the white or
 * black mode from TimeInfoUtil, and can cut long text to a maximum length. init reads paired
 * resource ids and max_length from the BWTextView styleable. autoSwitchView applies the current
 * mode's set. It runs after inflation, from the three-argument constructor, and on each autoSwitch
 * callback while the view is attached. Attach and detach register and unregister the view with the
 * shared AutoSwitchManager.
 */
package com.zaltetia.mobile.widget.bwview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.autoswitch.AutoSwitchManager;
import com.zaltetia.mobile.widget.timeutil.TimeInfoUtil;

public class BWTextView extends TextView implements AutoSwitchManager.AutoSwitchListener {

	private AutoSwitchManager themeManager;
	private boolean registered = false;
	/**
	 * Each resource id is 0 when its attribute is absent, and autoSwitchView then skips it.
	 * maxLength is -1 when absent, which turns truncation off.
	 */
	private int whiteBgRes, blackBgRes, whiteTextColor, blackTextColor, maxLength,
	// 设置左边drawable
			whiteLeftDrawable, blackLeftDrawable,
			// 设置上边drawable
			whiteTopDrawable, blackTopDrawable;

	public BWTextView(Context context) {
		super(context);
		init(context, null, 0);
	}

	public BWTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public BWTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
		autoSwitchView();
	}

	protected void init(Context context, AttributeSet attrs, int defStyle) {
		themeManager = AutoSwitchManager.getInstance(context);
		// defStyle is passed as the default style attribute, so values can also come from a theme
		// attribute when the layout sets none.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BWTextView, defStyle, 0);
		whiteBgRes = array.getResourceId(R.styleable.BWTextView_white_view_bg, 0);
		blackBgRes = array.getResourceId(R.styleable.BWTextView_black_view_bg, 0);
		whiteTextColor = array.getResourceId(R.styleable.BWTextView_white_text_color, 0);
		blackTextColor = array.getResourceId(R.styleable.BWTextView_black_text_color, 0);
		maxLength = array.getInteger(R.styleable.BWTextView_max_length, -1);
		whiteLeftDrawable = array.getResourceId(R.styleable.BWTextView_white_left_drawable, 0);
		blackLeftDrawable = array.getResourceId(R.styleable.BWTextView_black_left_drawable, 0);
		whiteTopDrawable = array.getResourceId(R.styleable.BWTextView_white_top_drawable, 0);
		blackTopDrawable = array.getResourceId(R.styleable.BWTextView_black_top_drawable, 0);
		array.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		autoSwitchView();
	}

	public void autoSwitchView() {
		TimeInfoUtil helper = TimeInfoUtil.getInstance(getContext());
		// Each call to setCompoundDrawables replaces all four sides. When a mode has both a left
		// and a top drawable, the top one is set last and is the one shown.
		if (helper.isWhite()) {
			if (whiteBgRes != 0)
				setBgResource(whiteBgRes);
			if (whiteTextColor != 0) {
				setTextColor(getResources().getColorStateList(whiteTextColor));
			}
			if (whiteLeftDrawable != 0) {
				setLeftDrawable(whiteLeftDrawable);
			}
			if (whiteTopDrawable != 0) {
				setTopDrawable(whiteTopDrawable);
			}
		} else {
			if (blackBgRes != 0)
				setBgResource(blackBgRes);
			if (blackTextColor != 0) {
				setTextColor(getResources().getColorStateList(blackTextColor));
			}
			if (blackLeftDrawable != 0) {
				setLeftDrawable(blackLeftDrawable);
			}
			if (blackTopDrawable != 0) {
				setTopDrawable(blackTopDrawable);
			}
		}
	}

	public void setText(CharSequence text, BufferType type) {
		CharSequence s = text;
		// Example: with maxLength 5, "Hello world" becomes "Hello...", which is maxLength plus
		// three characters. Empty or null text, and text of at most 5 chars, pass through
		// unchanged.
		if (!TextUtils.isEmpty(s) && maxLength > 0 && s.length() > maxLength) {
			// 文字长度控制
			s = s.subSequence(0, maxLength) + "...";
		}
		super.setText(s, type);
	}

	// 左边drawable
	private void setLeftDrawable(int resourceImg) {
		Drawable leftDrawable = getResources().getDrawable(resourceImg);
		// Intrinsic size is used for the bounds because setCompoundDrawables draws with whatever
		// bounds the drawable already has.
		leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight());
		setCompoundDrawables(leftDrawable, null, null, null);
	}

	// 上边drawable
	private void setTopDrawable(int resourceImg) {
		Drawable topDrawable = getResources().getDrawable(resourceImg);
		topDrawable.setBounds(0, 0, topDrawable.getIntrinsicWidth(), topDrawable.getIntrinsicHeight());
		setCompoundDrawables(null, topDrawable, null, null);
	}

	public void setTextColor(int color) {
		super.setTextColor(color);
	}

	public void setBgResource(int backgroundResource) {
		int l = getPaddingLeft();
		int r = getPaddingRight();
		int t = getPaddingTop();
		int b = getPaddingBottom();
		setBackgroundResource(backgroundResource);
		// Padding is put back only when some side was nonzero. When all four were 0, the new
		// drawable's own padding, if it has any, is kept.
		if (b != 0 || t != 0 || r != 0 || l != 0)
			setPadding(l, t, r, b);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The flag stops a duplicate listener if attach fires again, and it limits removal to a
		// listener that was actually added.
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
		// Callbacks that arrive while detached are ignored; the method always returns false.
		if (registered) {
			autoSwitchView();
		}
		return false;
	}

}
