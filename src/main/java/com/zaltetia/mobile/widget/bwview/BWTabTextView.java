/*
 * A tab item that inflates a layout holding a TextView inside a LinearLayout, and themes its
 * background, text color and left icon by white or black mode. The constructor reads paired
 * resource ids from the menuBtn styleable. onFinishInflate looks up the child views, sets the text
 * and runs applyTheme. Selection drives the icon: setSelected marks both child views, and
 * setAutoSwitchImg shows the mode's icon only while the tab is selected. Attaching registers the
 * view with AutoSwitchManager so that mode changes reapply the theme.
 */
package com.zaltetia.mobile.widget.bwview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.autoswitch.AutoSwitchManager;
import com.zaltetia.mobile.widget.timeutil.TimeInfoUtil;

public class BWTabTextView extends LinearLayout implements AutoSwitchManager.AutoSwitchListener {

	private boolean registered = false;
	private AutoSwitchManager themeManager;
	private LinearLayout container;
	private TextView titleView;
	private int whiteMenuImg;
	private int blackMenuImg;
	private String menuText;
	private int whiteBgRes;
	private int blackBgRes;
	private int whiteTextColor;
	private int blackTextColor;

	public BWTabTextView(Context context) {
		// A view built in code never gets onFinishInflate from an inflater, so it is called here
		// to find titleView and container. Without it, the later setters would work on null
		// fields.
		this(context, null);
		onFinishInflate();
	}

	public BWTabTextView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		themeManager = AutoSwitchManager.getInstance(context);
		// Inflating with attachToRoot true adds the layout's views as children of this view, which
		// is where findViewById later looks them up.
		LayoutInflater.from(context).inflate(R.layout.bw_tab_textview_layout, this, true);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.menuBtn);
		whiteMenuImg = array.getResourceId(R.styleable.menuBtn_white_menu_img, 0);
		blackMenuImg = array.getResourceId(R.styleable.menuBtn_black_menu_img, 0);
		menuText = array.getString(R.styleable.menuBtn_menu_text);
		whiteBgRes = array.getResourceId(R.styleable.menuBtn_white_view_bg, 0);
		blackBgRes = array.getResourceId(R.styleable.menuBtn_black_view_bg, 0);
		// Text colors are read as resource ids, not color values, because setTextColor loads a
		// ColorStateList from them.
		whiteTextColor = array.getResourceId(R.styleable.menuBtn_white_text_color, 0);
		blackTextColor = array.getResourceId(R.styleable.menuBtn_black_text_color, 0);
		array.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = (TextView) this.findViewById(R.id.context_tv);
		container = (LinearLayout) this.findViewById(R.id.tv_layout);
		setMenuText(menuText);
		applyTheme();
	}

	/**
	 * Example: in black mode with titleView selected, blackMenuImg is shown. When the tab is not
	 * selected, setMenuImg(0) clears the left icon in either mode.
	 */
	public void setAutoSwitchImg() {
		TimeInfoUtil helper = TimeInfoUtil.getInstance(getContext());
		if (helper.isBlack()) {
			if (titleView.isSelected()) {
				setMenuImg(blackMenuImg);
			} else {
				setMenuImg(0);
			}
		} else {
			if (titleView.isSelected()) {
				setMenuImg(whiteMenuImg);
			} else {
				setMenuImg(0);
			}
		}

	}

	public void setMenuText(String text) {
		titleView.setText(text);
	}

	public void setText(String text) {
		titleView.setText(text);
	}

	public void setMenuImg(int resourceImg) {
		Drawable drawable = null;
		if (resourceImg != 0)
			drawable = loadDrawable(resourceImg);
		titleView.setCompoundDrawables(drawable, null, null, null);
	}

	private Drawable loadDrawable(int resourceImg) {
		// Bounds must be set by hand because setCompoundDrawables draws with the drawable's
		// existing bounds; here they come from its minimum size.
		Drawable leftDrawable = getResources().getDrawable(resourceImg);
		leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
		return leftDrawable;
	}

	/**
	 * Both children get the state so that state-list backgrounds and colors follow it. The icon is
	 * then recomputed. super.setSelected is not called, so this layout's own selected state does
	 * not change.
	 */
	public void setSelected(boolean selected) {
		titleView.setSelected(selected);
		container.setSelected(selected);
		setAutoSwitchImg();
	}

	public void setTextColor(int resourceId) {
		titleView.setTextColor(getResources().getColorStateList(resourceId));
	}

	public void setBgResource(int resourceId) {
		container.setBackgroundResource(resourceId);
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

	private void applyTheme() {
		TimeInfoUtil helper = TimeInfoUtil.getInstance(getContext());
		if (helper.isWhite()) {
			if (whiteBgRes != 0)
				setBgResource(whiteBgRes);
			if (whiteTextColor != 0)
				setTextColor(whiteTextColor);
			if (whiteMenuImg != 0)
				setMenuImg(whiteMenuImg);
		} else {
			if (blackBgRes != 0)
				setBgResource(blackBgRes);
			if (blackTextColor != 0)
				setTextColor(blackTextColor);
			if (blackMenuImg != 0)
				setMenuImg(blackMenuImg);
		}
		// This runs last, so the icon set by the branch above is replaced by the one that depends
		// on selection.
		setAutoSwitchImg();
	}

	@Override
	public boolean autoSwitch() {
		if (registered) {
			applyTheme();
		}
		return false;
	}

}
