/*
 * Inflates a title row holding a main title and a secondary "more" label. Both strings are read
 * from XML attributes during construction and applied to the text views once inflation finishes.
 * They stay in fields between those two steps, and when no attributes are given both stay null.
 */
package com.zaltetia.mobile.widget.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltetia.campus.R;

public class BannerTitleView extends RelativeLayout{
	
	public TextView titleView;
	
	public TextView moreView;
	
	private String titleText;
	
	private String moreText;

	public BannerTitleView(Context context) {
		super(context);
		initView(context, null);
	}
	
	public BannerTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}
	
	public BannerTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}
	
	private void initView(Context context,AttributeSet attrs){
		LayoutInflater.from(context).inflate(R.layout.banner_title_layout,this);
		titleView = (TextView) findViewById(R.id.title_txt);
		moreView = (TextView) findViewById(R.id.title_more_txt);
		// Only the XML constructors pass attributes, so the one-argument path skips styling
		// entirely.
		if(attrs != null){
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.bannerTitle);
			titleText = a.getString(R.styleable.bannerTitle_banner_title_text);
			moreText = a.getString(R.styleable.bannerTitle_banner_more_text);
			a.recycle();
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		this.titleView.setText(titleText);
		
		this.moreView.setText(moreText);
		// The more label is hidden when its text is null or empty, so a row without it shows only
		// the title.
		this.moreView.setVisibility(TextUtils.isEmpty(moreText) ? View.GONE : View.VISIBLE);
		
	}

}
