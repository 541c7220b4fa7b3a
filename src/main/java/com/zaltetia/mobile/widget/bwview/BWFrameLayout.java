/*
 * Themed FrameLayout that sets its background from either a drawable or a colour, picked by
 * TimeInfoUtil.isWhite(). Attributes are read in the constructor, and the theme is applied once
 * inflation finishes. AutoSwitchManager callbacks reapply it while the view is attached.
 * BW32And11FrameLayout inherits all of this behaviour.
 */
package com.zaltetia.mobile.widget.bwview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.autoswitch.AutoSwitchManager;
import com.zaltetia.mobile.widget.timeutil.TimeInfoUtil;

public class BWFrameLayout extends FrameLayout implements AutoSwitchManager.AutoSwitchListener {
	private int whiteBgRes;
	
	private int blackBgRes;
	
	/**
	 * 0 marks a colour as unset, so a fully transparent colour attribute is never applied.
	 */
	private int whiteColor;	
	private int blackColor;
	
	private AutoSwitchManager themeManager;

	private boolean attached = false;

	public BWFrameLayout(Context context) {
		super(context);
		
		readAttributes(context, null);
	}

	public BWFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		readAttributes(context, attrs);
	}
	
	private void readAttributes(Context context, AttributeSet attrs) {
		themeManager = AutoSwitchManager.getInstance(context);
		
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BWView);
		
		whiteBgRes = typedArray.getResourceId(R.styleable.BWView_white_view_bg,  0);
		blackBgRes = typedArray.getResourceId(R.styleable.BWView_black_view_bg,  0);
		
		whiteColor = typedArray.getColor(R.styleable.BWView_white_view_color, 0);
		blackColor = typedArray.getColor(R.styleable.BWView_black_view_color, 0);
		
		typedArray.recycle();
	}
	
	/**
	 * Only XML inflation calls onFinishInflate. A layout created with new gets its background on
	 * the first autoSwitch after it is attached.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		applyTheme();
	}
	
	public void setBgColor(int color) {
		setBackgroundColor(color);
	}
	
	public void setBgResource(int resId) {
		setBackgroundResource(resId);
	}
	
	@Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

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

	/**
	 * A drawable takes priority over a colour. If both white_view_bg and white_view_color are set,
	 * only the drawable is applied. If neither is set, the background is left as it is.
	 */
	private void applyTheme() {
		if(TimeInfoUtil.getInstance(getContext()).isWhite()) {
			if(whiteBgRes != 0) {
				setBgResource(whiteBgRes);
			} else if(whiteColor != 0) {
				setBgColor(whiteColor);
			}
		} else {
			if(blackBgRes != 0) {
				setBgResource(blackBgRes);
			} else if(blackColor != 0) {
				setBgColor(blackColor);
			}
		}
	}
	
	@Override
	public boolean autoSwitch() {
		// Calls that arrive while the view is detached are ignored.
		if(attached) {
			applyTheme();
		}
		return false;
	}

}
