/*
 * Top10UserViewGroup is a LinearLayout that inflates photo_group_topview into itself and exposes
 * its container, title view, list title text and two TopPhotoUserView slots as public fields for
 * callers to fill.
 */
package com.zaltetia.mobile.ui.bbs.group;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltetia.campus.R;

public class Top10UserViewGroup extends LinearLayout{
	
	public ViewGroup topviewContainer;
	public View topTitleView;
	public TopPhotoUserView topPhotoUser1;
	public TopPhotoUserView topPhotoUser2;
	public TextView topListTitle;
	
	public Top10UserViewGroup(Context context) {
		super(context);
		initViews(context, null);
	}
	
	/**
	 * Delegates to the one-argument constructor first, so topListTitle is already looked up when
	 * setText runs.
	 */
	public Top10UserViewGroup (Context context, String title) {
		this(context);
		this.topListTitle.setText(title);
	}
	
	public Top10UserViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
	}
	
	/**
	 * attrs is not read. Inflating with this as root adds the layout's views as children, so the
	 * lookups below search only this group.
	 */
	private void initViews(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.photo_group_topview, this);
		topviewContainer = (ViewGroup) findViewById(R.id.topview_container);
		topTitleView = (View) findViewById(R.id.topTitle);	
		topPhotoUser1 = (TopPhotoUserView) findViewById(R.id.topPhotoUser1);	
		topPhotoUser2 = (TopPhotoUserView) findViewById(R.id.topPhotoUser2);
		topListTitle = (TextView)findViewById(R.id.topListTitleView);
	}


}
