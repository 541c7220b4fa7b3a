/*
 * Themed ImageButton that chooses between a white and a black pair of image and colour according
 * to TimeInfoUtil.isWhite(). It reads its four attributes once during construction and applies the
 * matching pair after XML inflation. While the button is attached to a window it stays registered
 * with the shared AutoSwitchManager, and each autoSwitch callback reapplies the pair. The attached
 * flag ties that registration to the window lifecycle: the listener is added on attach and removed
 * on detach.
 */
package com.zaltetia.mobile.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.autoswitch.AutoSwitchManager;
import com.zaltetia.mobile.widget.timeutil.TimeInfoUtil;

/**
 * Follows the current theme: reads a white and a black image resource and background colour, and
 * applies the pair that matches TimeInfoUtil.
 */
public class BWImageButton extends ImageButton implements AutoSwitchManager.AutoSwitchListener {
	/**
	 * This is shown as the button's image through setBackGround when the white theme is active. It
	 * is 0 when the attribute is absent, and then the current image is left as it is.
	 */
	private int whiteBgRes;
	
	private int blackBgRes;
	
	/**
	 * 0 doubles as the 'unset' marker here, so a colour attribute whose value is 0 (fully
	 * transparent) is never applied.
	 */
	private int whiteColor;
	private int blackColor;
	
	private AutoSwitchManager themeManager;

	private boolean attached = false;

	public BWImageButton(Context context) {
		super(context);
		
		readAttributes(context, null);
	}

	public BWImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		readAttributes(context, attrs);
	}

	public BWImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		readAttributes(context, attrs);
	}
	
	/**
	 * Every constructor calls this. The TypedArray is recycled right after the four reads, so
	 * nothing may be read from it later.
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		themeManager = AutoSwitchManager.getInstance(context);
		
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BWImageButton);
		
		whiteBgRes = typedArray.getResourceId(R.styleable.BWImageButton_white_view_bg,  0);
		blackBgRes = typedArray.getResourceId(R.styleable.BWImageButton_black_view_bg,  0);
		
		whiteColor = typedArray.getColor(R.styleable.BWImageButton_white_view_color, 0);
		blackColor = typedArray.getColor(R.styleable.BWImageButton_black_view_color, 0);
		
		typedArray.recycle();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		applyTheme();
	}
	
	public void setSrcBg(int drawbableResId) {
		setImageResource(drawbableResId);
	}
	
	/**
	 * This sets the image content, the same call that setSrcBg makes. In applyTheme, only the
	 * colour branch changes the real background.
	 */
	public void setBackBg(int drawbableResId) {
		setImageResource(drawbableResId);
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

	/**
	 * The image and the colour are applied independently. If the colour is unset, the view keeps
	 * whatever background it already has.
	 */
	private void applyTheme() {
		if(TimeInfoUtil.getInstance(getContext()).isWhite()) {
			if(whiteBgRes != 0) {
				setBackBg(whiteBgRes);
			}
			
			if(whiteColor != 0) {
				setBackgroundColor(whiteColor);
			}
		} else {
			if(blackBgRes != 0) {
				setBackBg(blackBgRes);
			}
			
			if(blackColor != 0) {
				setBackgroundColor(blackColor);
			}
		}
	}
	
	@Override
	public boolean autoSwitch() {
		// Switches that arrive while the button is detached are dropped. Reattaching does not
		// reapply the theme, so the view catches up only on the next switch.
		if(attached) {
			applyTheme();
		}
		return false;
	}

}
