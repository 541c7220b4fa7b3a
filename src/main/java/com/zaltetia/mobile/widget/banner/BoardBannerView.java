/*
 * Inflates a four-image board layout into this linear layout and exposes the four image views as
 * public fields. Nothing here sets images, so loading and binding content is left to whoever holds
 * the view.
 */
package com.zaltetia.mobile.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;

/**
 * 多张图片合适的视图
 * 
 *
 */
public class BoardBannerView extends LinearLayout{
	
	public SimpleDraweeView firstBanner;
	public SimpleDraweeView secondBanner;
	public SimpleDraweeView thirdBanner;
	public SimpleDraweeView fourthBanner;

	public BoardBannerView(Context context) {
		super(context);
		initView(context, null);
	}
	
	public BoardBannerView(Context context, AttributeSet attrs) {
		super(context,attrs);
		initView(context, attrs);
	}
	
	public BoardBannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		initView(context, attrs);
	}
	
	/**
	 * The attribute set is passed in but not read. Each lookup returns the child with ids banner1
	 * through banner4 from the inflated layout.
	 */
	private void initView(Context context,AttributeSet attrs){
		LayoutInflater.from(context).inflate(R.layout.four_bannerlist_layout,this);
		firstBanner = (SimpleDraweeView) findViewById(R.id.banner1);
		secondBanner = (SimpleDraweeView) findViewById(R.id.banner2);
		thirdBanner = (SimpleDraweeView) findViewById(R.id.banner3);
		fourthBanner = (SimpleDraweeView) findViewById(R.id.banner4);
	}

}
