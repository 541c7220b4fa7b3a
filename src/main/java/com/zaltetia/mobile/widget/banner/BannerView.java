/*
 * Shows up to two banner images loaded by URL and sizes each to a fixed aspect ratio based on half
 * the screen width. A banner count decides which banners and a placeholder view are visible. Each
 * loaded URL is kept in its image view's tag so that autoSwitch can reload the same images later.
 */
package com.zaltetia.mobile.widget.banner;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;

public class BannerView extends FrameLayout{
	
	public SimpleDraweeView firstBanner;
	public SimpleDraweeView secondBanner;
	private View holderView;
	private View bannersView;

	public BannerView(Context context) {
		super(context);
		initView(context, null);
	}
	
	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}
	
	public BannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}
	
	private void initView(Context context,AttributeSet attrs){
		LayoutInflater.from(context).inflate(R.layout.banner_layout,this);
		firstBanner = (SimpleDraweeView) findViewById(R.id.banner1);
		secondBanner = (SimpleDraweeView) findViewById(R.id.banner2);
		holderView = findViewById(R.id.holder);
		bannersView = findViewById(R.id.bannerViews);
		
	}
	
	public void updateFirsetBanner(String imageUrl){
		loadBanner(firstBanner, imageUrl);
	}
	
	public void updateSecondBanner(String imageUrl){
		loadBanner(secondBanner, imageUrl);
	}
	
	/**
	 * Empty or null URLs leave the banner untouched. Example: a 1080 px screen with a 30 px margin
	 * dimension gives (1080 - 60) / 2 = 510 px of width and 510 * 12 / 29 = 211 px of height,
	 * using integer division throughout.
	 */
	private void loadBanner(ImageView banner , String imageUrl){
		if(!TextUtils.isEmpty(imageUrl)){
			banner.setImageURI(Uri.parse(imageUrl));
			banner.setTag(imageUrl);
			ViewGroup.LayoutParams params = banner.getLayoutParams();
			int imageWidth = (getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelSize(R.dimen.view_margin_padding) * 2) / 2;
			params.height = imageWidth * 12 / 29;
		}
	}
	
	/**
	 * Zero hides the whole banner area. One hides the second banner and the holder. Any other
	 * count shows both banners and the holder.
	 */
	public void updateViewNumber(int number){
		bannersView.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
		holderView.setVisibility(View.VISIBLE);
		
		if(number == 1){
			secondBanner.setVisibility(View.GONE);
			holderView.setVisibility(View.GONE);
		}else{
			secondBanner.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * Reloads each banner from its tagged URL and skips any banner that was never loaded. It
	 * returns false in every case.
	 */
	public boolean autoSwitch(){
		if(firstBanner.getTag() !=null){
			String imageUrl = (String) firstBanner.getTag();
			firstBanner.setImageURI(Uri.parse(imageUrl));
		}
		
		if(secondBanner.getTag() !=null){
			String imageUrl = (String) secondBanner.getTag();
			secondBanner.setImageURI(Uri.parse(imageUrl));
		}
		
		return false;
	}

}
