/*
 * A header view that inflates the movie top-view layout into itself and exposes its container,
 * title, title text and two movie slots. The String constructor binds these first and then sets
 * the title.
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

public class Top10MovieViewGroup extends LinearLayout {
	public View titleView;
	public TopMovieView movie1View;
	public TopMovieView movie2View;
	public TextView titleText;
	public ViewGroup container;

	public Top10MovieViewGroup(Context context) {
		super(context);
		initView(context, null);
	}
	
	/**
	 * Delegates to the single-argument constructor so titleText is already bound when its text is
	 * set.
	 */
	public Top10MovieViewGroup(Context context, String titleText){
		this(context);
		this.titleText.setText(titleText);
	}

	public Top10MovieViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		// With this as the root, the inflated children are attached directly to this LinearLayout.
		LayoutInflater.from(context).inflate(R.layout.movie_group_topview, this);
		container = (ViewGroup) findViewById(R.id.topview_container);
		titleView = (View) findViewById(R.id.topTitle);
		movie1View = (TopMovieView) findViewById(R.id.topMovie1);
		movie2View = (TopMovieView) findViewById(R.id.topMovie2);
		titleText = (TextView) findViewById(R.id.topListTitleView);
	}
}
