/*
 * A RelativeLayout that reacts to its own size changes. When its height shrinks by more than 150
 * px, it stores the drop in PreferenceStore under KB_HEIGHT_KEY. It then forwards every size
 * change to one optional SizeChangeListener.
 */
package com.zaltetia.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zaltetia.mobile.biz.preference.PreferenceStore;

/**
 * <p>
 * 根据尺寸变化记录软键盘高度的布局，并把尺寸变化通知给监听者。
 * </p>
 */
public class InputMethodResizeLayout extends RelativeLayout {
	public static final String KB_HEIGHT_KEY = "kb_height";
	
	private SizeChangeListener sizeChangeListener;

	public InputMethodResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InputMethodResizeLayout(Context context) {
		super(context);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// 缓存软键盘高度，用于界面展示软键盘的窗口加载
		if (oldh > h && (oldh - h) > 150) {
			// Only shrinks larger than 150 px count. For example, going from 1800 to 1000 stores
			// 800, while growth or small changes store nothing.
			PreferenceStore.getInstance(getContext()).saveInt(KB_HEIGHT_KEY, oldh - h);
		}
		// The listener is told about every size change, whether or not a height was saved.
		if (sizeChangeListener != null) {
			sizeChangeListener.onSizeChange(w, h, oldw, oldh);
		}
	}

	public InputMethodResizeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnSizeChangedListener(SizeChangeListener sizeChangeListener) {
		this.sizeChangeListener = sizeChangeListener;
	}
	
}
