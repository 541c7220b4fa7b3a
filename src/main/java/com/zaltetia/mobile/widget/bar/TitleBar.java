/*
 * Builds a title bar from a shared layout, with a title, a subtitle, right-hand text and up to
 * three navigation images. The attribute constructor inflates the layout and copies XML attributes
 * into fields. onFinishInflate then finds the child views and pushes those values into them, so
 * the fields act as a hand-off between the two steps. After that, setters and getters let callers
 * change text, icons and click listeners directly on the child views.
 */
package com.zaltetia.mobile.widget.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltetia.campus.R;

public class TitleBar extends RelativeLayout{
	
	protected ImageView leftNaviImage;
	protected ImageView rightNaviImage;
	protected ImageView rightNaviLeftImage;
	public ImageView lineImageView;
	protected TextView titleTextView;
	protected TextView subTitleTextView;
	public TextView rightTextView;
	
	
	protected String titleText;
	protected String titleSubText;
	protected int leftNaviIconRes;
	protected int rightNaviIconRes;
	protected boolean rightViewsVisible;
	protected int rightNaviLeftIconRes;
	protected int titleColor;
	protected boolean showTitleBg;
	protected String rightText;
	
	protected boolean dirty = false;

	public TitleBar(Context context) {
		super(context);
	}
	
	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaching to this view makes the layout's children direct children here, which the later
		// findViewById calls rely on.
		LayoutInflater.from(context).inflate(R.layout.title_bar,this,true);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.titleBar);
		titleText = a.getString(R.styleable.titleBar_titleText);
		titleSubText = a.getString(R.styleable.titleBar_titleSubText);
		leftNaviIconRes = a.getResourceId(R.styleable.titleBar_leftNaviIcon, 0);
		rightViewsVisible = a.getBoolean(R.styleable.titleBar_rightViewsVisiable, false);
		rightNaviIconRes = a.getResourceId(R.styleable.titleBar_rightNaviIcon, 0);
		rightNaviLeftIconRes = a.getResourceId(R.styleable.titleBar_rightNaviLeftIcon, 0);
		showTitleBg = a.getBoolean(R.styleable.titleBar_show_title_bg, false);
		// The title color defaults to opaque white when the attribute is absent.
		titleColor = a.getColor(R.styleable.titleBar_title_color, 0xffffffff);
		rightText = a.getString(R.styleable.titleBar_right_text);
		a.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		leftNaviImage = (ImageView) findViewById(R.id.left_navi_img);
		rightNaviImage = (ImageView) findViewById(R.id.right_navi_img);
		rightNaviLeftImage = (ImageView) findViewById(R.id.right_navi_left_img);
		titleTextView = (TextView) findViewById(R.id.title_txt);
		subTitleTextView = (TextView) findViewById(R.id.title_sub_txt);
		rightTextView = (TextView) findViewById(R.id.right_text);
		lineImageView = (ImageView) findViewById(R.id.lineImageView);
		
		// An empty or missing title or subtitle is skipped, leaving whatever the layout defines.
		if(!TextUtils.isEmpty(titleText)){
			setTitleText(titleText);
		}
		
		if(!TextUtils.isEmpty(titleSubText)){
			setTitleSubText(titleSubText);
		}
		
		if(leftNaviIconRes !=0){
			setLeftNaviIcon(leftNaviIconRes);
		}
		
		if(rightNaviIconRes !=0){
			setRightNaviIcon(rightNaviIconRes);
		}
		
		// Visibility is set here because setRightNaviLeftView only changes the image, unlike the
		// other two icon setters.
		if(rightNaviLeftIconRes != 0){
			rightNaviLeftImage.setVisibility(View.VISIBLE);
			setRightNaviLeftView(rightNaviLeftIconRes);
		}
		
		// This is called even when no text was given, so a null value hides the right text view.
		setRightText(rightText);
		
		switchbw();
		
	}
	
	/**
	 * A color of exactly zero, which is fully transparent, is treated as unset and leaves the
	 * layout's text color in place.
	 */
	protected void switchbw(){
		if(titleColor != 0){
			titleTextView.setTextColor(titleColor);
		}
	}
	
	public void setTitleText(String title){
		titleTextView.setText(title);
	}
	
	public void setRightText(String title){
		rightTextView.setVisibility((TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE));
		rightTextView.setText(title);
	}
	
	public void setTitleSubText(String title){
		subTitleTextView.setVisibility((TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE));
		subTitleTextView.setText(title);
	}
	
	/**
	 * Setting an icon forces its image visible, so a hidden slot appears as soon as it receives an
	 * icon.
	 */
	public void setLeftNaviIcon(int icon){
		if(this.leftNaviImage.getVisibility() != View.VISIBLE){
			this.leftNaviImage.setVisibility(VISIBLE);
		}
		this.leftNaviImage.setImageResource(icon);
	}
	
	@Override
	public void setVisibility(int visibility) {
		this.rightTextView.setVisibility(visibility);
	}
	
	public void setRightNaviIcon(int icon){
		if(this.rightNaviImage.getVisibility()!= View.VISIBLE){
			this.rightNaviImage.setVisibility(View.VISIBLE);
		}
		this.rightNaviImage.setImageResource(icon);
	}
	
	public void  setRightNaviLeftView(int icon){
		this.rightNaviLeftImage.setImageResource(icon);
	}
	
	/**
	 * The listener goes on the image view itself, so only taps on that image reach it.
	 */
	public void setRightNaviViewListener(OnClickListener clickListener){
		this.rightNaviImage.setOnClickListener(clickListener);
	}
	
	public void setLeftNaviViewListener(OnClickListener clickListener){
		this.leftNaviImage.setOnClickListener(clickListener);
	}
	
	public TextView getTitleTextView(){
		return titleTextView;
	}
	
	public TextView getSubTitleTV(){
		return subTitleTextView;
	}
	
	/**
	 * 
	 * @return 返回右边文字的TextView
	 */
	public TextView getRightTextView(){
		return this.rightTextView;
	}
	
	public ImageView getRightNaviLeftView(){
		return this.rightNaviLeftImage;
	}
	
	public ImageView getLeftNaviView(){
		return this.leftNaviImage;
	}
	
	public ImageView getRightNaviView(){
		return this.rightNaviImage;
	}

}
