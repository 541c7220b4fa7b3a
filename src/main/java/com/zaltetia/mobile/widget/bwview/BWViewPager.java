/*
 * Gives a ViewPager a background color that follows the day or night mode reported by
 * TimeInfoUtil. Both colors are read from BWView attributes at construction, and the matching one
 * is applied once inflation finishes. While the view is attached it stays registered with the
 * shared AutoSwitchManager, so each autoSwitch callback reapplies the color for the current mode.
 */
package com.zaltetia.mobile.widget.bwview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.zaltetia.res.R;
import com.zaltetia.mobile.widget.autoswitch.AutoSwitchManager;
import com.zaltetia.mobile.widget.timeutil.TimeInfoUtil;

/**
 * 黑白模式支持 ViewPager
 * 
 */
public class BWViewPager extends ViewPager implements AutoSwitchManager.AutoSwitchListener {

	/**
	 * Color used when TimeInfoUtil reports non-white mode; -1 (the attribute default) means no
	 * color is applied in that mode, and the same holds for whiteViewColor.
	 */
	private int blackViewColor;

	private int whiteViewColor;

	private boolean attached = false;

	private AutoSwitchManager autoSwitchManager;

	public BWViewPager(Context context) {
		super(context);
		readAttributes(context, null);
	}

	public BWViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	/**
	 * Both constructors call this, so autoSwitchManager is set before any attach callback uses it;
	 * with null attrs no attribute is found and both colors stay -1.
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		autoSwitchManager = AutoSwitchManager.getInstance(context);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.BWView);
		whiteViewColor = typedArray.getColor(R.styleable.BWView_white_view_color, -1);
		blackViewColor = typedArray.getColor(R.styleable.BWView_black_view_color, -1);
		typedArray.recycle();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		updateBackground();
	}
	
	/**
	 * 更新背景
	 */
	private void updateBackground(){
		if(TimeInfoUtil.getInstance(getContext()).isWhite()){
			if(whiteViewColor != -1){
				setBgColor(whiteViewColor);
			}
		}else{
			if(blackViewColor != -1){
				setBgColor(blackViewColor);
			}
		}
	}
	
	/**
	 * 设置背景
	 * @param resId
	 */
	public void setBgResource(int resId){
		setBackgroundResource(resId);
	}
	
	/**
	 * 设置背景颜色
	 * @param color
	 */
	public void setBgColor(int color){
		setBackgroundColor(color);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The attached flag keeps the listener from being added twice and lets detach remove only
		// a listener that was actually added.
		if(!attached){
			attached = true;
			autoSwitchManager.addAutoSwitchListener(this);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(attached){
			autoSwitchManager.removeAutoSwitchListener(this);
			attached = false;
		}
	}

	@Override
	public boolean autoSwitch() {
		// Callbacks that arrive while detached are ignored.
		if(attached){
			updateBackground();
		}
		return false;
	}
	
}
