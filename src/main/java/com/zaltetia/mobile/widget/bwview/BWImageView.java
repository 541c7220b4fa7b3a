/*
 * Themed ImageView that can switch its background drawable, image source and background colour
 * between a white set and a black set, chosen by TimeInfoUtil.isWhite(). Attributes are read at
 * construction. The public autoSwitchBW applies the matching set after inflation and on
 * AutoSwitchManager callbacks while the view is attached. It can also be called directly to
 * reapply the set at any time.
 */
package com.zaltetia.mobile.widget.bwview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.autoswitch.AutoSwitchManager;
import com.zaltetia.mobile.widget.timeutil.TimeInfoUtil;

public class BWImageView extends ImageView implements AutoSwitchManager.AutoSwitchListener {
	private int whiteBg;
	
	private int blackBg;
	
	private int whiteSrc;
	
	private int blackSrc;
	
	/**
	 * 0 means unset, so a colour attribute whose value is 0 is skipped.
	 */
	private int whiteColor;
	private int blackColor;
	
	private AutoSwitchManager themeManager;

	private boolean attached = false;

	public BWImageView(Context context) {
		super(context);
		
		readAttributes(context, null);
	}

	public BWImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		readAttributes(context, attrs);
	}

	public BWImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		readAttributes(context, attrs);
	}
	
	private void readAttributes(Context context, AttributeSet attrs) {
		themeManager = AutoSwitchManager.getInstance(context);
		
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BWImageView);
		
		whiteBg = typedArray.getResourceId(R.styleable.BWImageView_white_bg,  0);
		blackBg = typedArray.getResourceId(R.styleable.BWImageView_black_bg,  0);
		whiteSrc = typedArray.getResourceId(R.styleable.BWImageView_white_src,  0);
		blackSrc = typedArray.getResourceId(R.styleable.BWImageView_black_src,  0);
		
		whiteColor = typedArray.getColor(R.styleable.BWImageView_white_view_color, 0);
		blackColor = typedArray.getColor(R.styleable.BWImageView_black_view_color, 0);
		
		typedArray.recycle();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		autoSwitchBW();
	}
	
	public void setSrcBg(int drawbableResId) {
		setImageResource(drawbableResId);
	}
	
	/**
	 * Padding is restored only when at least one side is non-zero. When all four are 0, any
	 * padding that the drawable brings is kept.
	 */
	public void setBackBg(int drawbableResId) {
		int paddingBottom = getPaddingBottom();
		int paddingTop = getPaddingTop();
		int paddingRight = getPaddingRight();
		int paddingLeft = getPaddingLeft();
		
		setBackgroundResource(drawbableResId);
		
		if (paddingBottom != 0 || paddingTop != 0 || paddingRight != 0
				|| paddingLeft != 0) {
			setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		}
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
	 * The colour is applied after the background drawable and replaces it. With both white_bg and
	 * white_view_color set, the view ends up with the plain colour. The image source is
	 * independent of both.
	 */
	public void autoSwitchBW() {
		if(TimeInfoUtil.getInstance(getContext()).isWhite()) {
			if(whiteBg != 0) {
				setBackBg(whiteBg);
			}
			
			if(whiteSrc != 0) {
				setSrcBg(whiteSrc);
			}
			
			if(whiteColor != 0) {
				setBackgroundColor(whiteColor);
			}
		} else {
			if(blackBg != 0) {
				setBackBg(blackBg);
			}
			
			if(blackSrc != 0) {
				setSrcBg(blackSrc);
			}
			
			if(blackColor != 0) {
				setBackgroundColor(blackColor);
			}
		}
	}
	
	@Override
	public boolean autoSwitch() {
		// Detached views skip the switch. To refresh one anyway, call autoSwitchBW directly.
		if(attached) {
			autoSwitchBW();
		}
		return false;
	}

}
