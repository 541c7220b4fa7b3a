/*
 * A LinearLayout that inflates a fixed layout into itself and exposes the SimpleDraweeView found
 * there, so callers can load the banner image through it.
 */
package com.zaltetia.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;

/**
 * 
 * banner图片显示组件
 *
 */
public class ImagerView extends LinearLayout {
	
	private SimpleDraweeView bannerView;
	
	/**
	 * Construct method
	 * @param context
	 */
	public ImagerView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Construct method
	 * @param context
	 * @param attrs
	 */
	public ImagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Construct method
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public ImagerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
    	// Passing this as the root attaches the inflated views to this layout, which is why
    	// findViewById on the next line finds the banner.
    	LayoutInflater.from(context).inflate(R.layout.widget_image_layout, this);
    	bannerView = (SimpleDraweeView) findViewById(R.id.banner);
	}

	/**
	 * Returns whatever findViewById found during construction.
	 */
	public SimpleDraweeView getBannerView() {
		return bannerView;
	}
	
}
