/*
 * Inflates photo_group_topview into this LinearLayout and exposes its container, title and two
 * user slots as public fields for callers to fill and hide. All three constructors run initViews,
 * so the fields are set whether the view is built from code or from XML.
 */
package com.zaltetia.mobile.ui.topic.group;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaltetia.campus.R;

public class Top10UserViewGroup extends LinearLayout {
	
	public ViewGroup container;
	public View titleView;
	public TopPhotoUserView firstUserView;
	public TopPhotoUserView secondUserView;

	public Top10UserViewGroup(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		initViews(context, attrs);
	}

	public Top10UserViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
	}
	
	public Top10UserViewGroup(Context context) {
		super(context);
		initViews(context,null);
	}

	private void initViews(Context context, AttributeSet attrs) {
		// Inflated with this as root, so the layout's views become children here and the
		// findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.photo_group_topview, this);
		container = (ViewGroup) findViewById(R.id.topview_container);
		titleView = findViewById(R.id.topTitle);
		firstUserView = (TopPhotoUserView) findViewById(R.id.topPhotoUser1);
		secondUserView = (TopPhotoUserView) findViewById(R.id.topPhotoUser2);
	}
}
