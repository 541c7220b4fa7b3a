/*
 * Themed Button that sets its background drawable and text colour from a white or a black pair,
 * chosen by TimeInfoUtil.isWhite(). Unlike the sibling views, it applies the theme directly from
 * the constructor, so buttons created in code are themed too. Later switches arrive through
 * AutoSwitchManager while the button is attached to a window.
 */
package com.zaltetia.mobile.widget.bwview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.autoswitch.AutoSwitchManager;
import com.zaltetia.mobile.widget.timeutil.TimeInfoUtil;

public class BWButton extends Button implements AutoSwitchManager.AutoSwitchListener {
	private int whiteBgRes;
	
	private int blackBgRes;
	
	/**
	 * These must reference colour resources. For an inline colour literal, getResourceId returns
	 * the default 0, and the text colour is then left unchanged.
	 */
	private int whiteTextColor;
	private int blackTextColor;
	
	private AutoSwitchManager themeManager;

	private boolean attached = false;

	public BWButton(Context context) {
		super(context);
		
		readAttributes(context, null);
	}

	public BWButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		readAttributes(context, attrs);
	}

	public BWButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		readAttributes(context, attrs);
	}
	
	private void readAttributes(Context context, AttributeSet attrs) {
		themeManager = AutoSwitchManager.getInstance(context);
		
		// Uses the BWTextView styleable, so a button takes the same attribute names as that
		// styleable defines.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BWTextView);
		
		whiteBgRes = typedArray.getResourceId(R.styleable.BWTextView_white_view_bg,  0);
		blackBgRes = typedArray.getResourceId(R.styleable.BWTextView_black_view_bg,  0);
		
		whiteTextColor = typedArray.getResourceId(R.styleable.BWTextView_white_text_color, 0);
		blackTextColor = typedArray.getResourceId(R.styleable.BWTextView_black_text_color, 0);
		
		typedArray.recycle();
		
		// This runs after the superclass constructor has applied the XML attributes. So the themed
		// values override any android:background or android:textColor set in the layout, whenever
		// the themed attribute is present.
		applyTheme(true);
	}

	private void applyTheme(boolean duo) {
		if(TimeInfoUtil.getInstance(getContext()).isWhite()) {
			if(whiteBgRes != 0) {
				setBgResource(whiteBgRes, duo);
			}
			
			if(whiteTextColor != 0) {
				setButtonTxColor(whiteTextColor);
			}
		} else {
			if(blackBgRes != 0) {
				setBgResource(blackBgRes, duo);
			}
			
			if(blackTextColor != 0) {
				setButtonTxColor(blackTextColor);
			}
		}
	}
	
	/**
	 * resId is a colour resource, resolved here to a single colour value.
	 */
	public void setButtonTxColor(int resId) {
        setTextColor(getResources().getColor(resId));
    }

	public void setBgResource(int bgResId, boolean duo) {
		// The new background replaces the padding, so the padding is read first and put back.
		int left = getPaddingLeft(), top = getPaddingTop(), right = getPaddingRight(), bottom = getPaddingBottom();
		setBackgroundDrawable(getResources().getDrawable(bgResId));
		setPadding(left, top, right, bottom);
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
		if(attached) {
			// Detached buttons ignore switches and are not refreshed when they are reattached.
			applyTheme(false);
		}
		return false;
	}

}
