/*
 * Works the same way as InputMethodResizeLayout but extends LinearLayout. It saves any height drop
 * over 150 px under the same "kb_height" key, so either layout updates the one stored value. It
 * then forwards each size change to an optional SizeChangeListener.
 */
package com.zaltetia.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zaltetia.mobile.biz.preference.PreferenceStore;

/**
 * <p>
 * 根据尺寸变化记录软键盘高度的布局，并把尺寸变化通知给监听者。
 * </p>
 */
public class InputMethodResizeLinearLayout extends LinearLayout {
	public static final String KB_HEIGHT_KEY = "kb_height";
	
	private SizeChangeListener sizeChangeListener;

	public InputMethodResizeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InputMethodResizeLinearLayout(Context context) {
		super(context);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// 缓存软键盘高度，用于界面展示软键盘的窗口加载
		if (oldh > h && (oldh - h) > 150) {
			// For example, a height change from 1800 to 1000 saves 800; an increase saves nothing.
			PreferenceStore.getInstance(getContext()).saveInt(KB_HEIGHT_KEY, oldh - h);
		}
		if (sizeChangeListener != null) {
			// Called on every resize, after any save above.
			sizeChangeListener.onSizeChange(w, h, oldw, oldh);
		}
	}

	public InputMethodResizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnSizeChangedListener(SizeChangeListener sizeChangeListener) {
		this.sizeChangeListener = sizeChangeListener;
	}
	
}
