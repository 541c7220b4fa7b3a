/*
 * Themed ListView that sets its background from a drawable or, failing that, a colour, chosen by
 * TimeInfoUtil.isWhite(). Drawable attributes use 0 to mean 'unset', while colours are tracked
 * with hasValue, so any colour, including a transparent 0, can be applied. The theme is applied
 * after inflation and on AutoSwitchManager callbacks while the list is attached.
 */
package com.zaltetia.mobile.widget.bwview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.autoswitch.AutoSwitchManager;
import com.zaltetia.mobile.widget.timeutil.TimeInfoUtil;

public class BWListView extends ListView implements AutoSwitchManager.AutoSwitchListener {
	private int whiteColor;
	
	private int blackColor;
	
	private boolean hasWhiteColor;
	
	private boolean hasBlackColor;
	
	private int whiteBgRes;
	
	private int blackBgRes;
	
	private AutoSwitchManager themeManager;

	private boolean attached = false;

	public BWListView(Context context) {
		super(context);
		
		readAttributes(context, null);
	}

	public BWListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		readAttributes(context, attrs);
	}

	public BWListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		readAttributes(context, attrs);
	}
	
	private void readAttributes(Context context, AttributeSet attrs) {
		themeManager = AutoSwitchManager.getInstance(context);
		
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BWView);
		
		whiteBgRes = typedArray.getResourceId(R.styleable.BWView_white_view_bg,  0);
		blackBgRes = typedArray.getResourceId(R.styleable.BWView_black_view_bg,  0);
		
		// Colours are unset when the attribute is absent, since any int is a valid colour.
		hasWhiteColor = typedArray.hasValue(R.styleable.BWView_white_view_color);
		hasBlackColor = typedArray.hasValue(R.styleable.BWView_black_view_color);
		// The -1 default is never used, because applyTheme checks the presence flags before
		// reading these colours.
		whiteColor = typedArray.getColor(R.styleable.BWView_white_view_color, -1);
		blackColor = typedArray.getColor(R.styleable.BWView_black_view_color, -1);
		
		typedArray.recycle();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		applyTheme();
	}
	
	/**
	 * If white_view_bg is set, white_view_color is ignored. If neither is set, the background
	 * stays unchanged.
	 */
	private void applyTheme() {
		if(TimeInfoUtil.getInstance(getContext()).isWhite()) {
			if(whiteBgRes != 0) {
				setBgResource(whiteBgRes);
			} else if(hasWhiteColor) {
				setBgColor(whiteColor);
			}
		} else {
			if(blackBgRes != 0) {
				setBgResource(blackBgRes);
			} else if(hasBlackColor) {
				setBgColor(blackColor);
			}
		}
	}

	/**
	 * Padding is not saved and restored around this call, so any padding that the drawable defines
	 * can take effect.
	 */
	public void setBgResource(int resId) {
		setBackgroundResource(resId);
	}

	public void setBgColor(int color) {
		setBackgroundColor(color);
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

	@Override
	public boolean autoSwitch() {
		// Callbacks that arrive while the list is detached are ignored, and reattaching does not
		// reapply the theme.
		if(attached) {
			applyTheme();
		}
		return false;
	}
}
