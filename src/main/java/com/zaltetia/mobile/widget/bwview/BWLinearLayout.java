/*
 * Themed LinearLayout that sets its background from a drawable or a colour, picked by
 * TimeInfoUtil.isWhite(). Attributes are read at construction, and the theme is applied once
 * inflation finishes. It is applied again on every AutoSwitchManager callback while the view is
 * attached. Drawable backgrounds keep the view's existing padding.
 */
package com.zaltetia.mobile.widget.bwview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.autoswitch.AutoSwitchManager;
import com.zaltetia.mobile.widget.timeutil.TimeInfoUtil;

public class BWLinearLayout extends LinearLayout implements AutoSwitchManager.AutoSwitchListener {
	private int whiteBgRes;
	
	private int blackBgRes;
	
	private int whiteColor;	
	private int blackColor;
	/**
	 * Only the white colour has a presence flag. The black colour relies on its -1 default
	 * instead.
	 */
	private boolean hasWhiteColor;
	
	private AutoSwitchManager themeManager;

	private boolean attached = false;

	public BWLinearLayout(Context context) {
		super(context);
		
		readAttributes(context, null);
	}

	public BWLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		readAttributes(context, attrs);
	}
	
	public BWLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		readAttributes(context, attrs);
	}
	
	private void readAttributes(Context context, AttributeSet attrs) {
		themeManager = AutoSwitchManager.getInstance(context);
		
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BWView);
		
		// Here -1, not 0, marks an attribute as unset; the white colour is tracked by hasWhiteColor.
		whiteBgRes = typedArray.getResourceId(R.styleable.BWView_white_view_bg,  -1);
		blackBgRes = typedArray.getResourceId(R.styleable.BWView_black_view_bg,  -1);
		
		whiteColor = typedArray.getColor(R.styleable.BWView_white_view_color, -1);
		hasWhiteColor = typedArray.hasValue(R.styleable.BWView_white_view_color);
		blackColor = typedArray.getColor(R.styleable.BWView_black_view_color, -1);
		
		typedArray.recycle();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		applyTheme();
	}
	
	/**
	 * Each branch prefers the drawable and falls back to the colour. If neither is set, the
	 * background is left unchanged.
	 */
	private void applyTheme() {
		if(TimeInfoUtil.getInstance(getContext()).isWhite()) {
			if(whiteBgRes != -1) {
				setBgResource(whiteBgRes);
			} else if(hasWhiteColor) {
				setBgColor(whiteColor);
			}
		} else {
			if(blackBgRes != -1) {
				setBgResource(blackBgRes);
			} else if(blackColor != -1) {
				setBgColor(blackColor);
			}
		}
	}
    
	/**
	 * Padding is read before setBackgroundResource and written back afterwards, so the drawable's
	 * own padding does not replace it. For example, a left padding of 8px is still 8px after a
	 * switch.
	 */
	public void setBgResource(int resId) {
		int paddingLeft = this.getPaddingLeft();
        int paddingRight = this.getPaddingRight();
        int paddingTop = this.getPaddingTop();
        int paddingBottom = this.getPaddingBottom();
        
		setBackgroundResource(resId);
		
		this.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}

	public void setBgColor(int color) {
		setBackgroundColor(color);
	}

	@Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Prevents a second registration if onAttachedToWindow runs again without a detach in
        // between.
        if(!attached) {
        	attached = true;
        	themeManager.addAutoSwitchListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if(attached) {
        	themeManager.removeAutoSwitchListener(this);
        	attached = false;
        }
    }

	@Override
	public boolean autoSwitch() {
		// Callbacks that arrive while the view is detached are ignored, and the theme is not
		// reapplied on reattach.
		if(attached) {
			applyTheme();
		}
		return false;
	}

}
