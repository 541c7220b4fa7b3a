/*
 * Header layout that inflates empty_header_view into itself and exposes the image, text and
 * container inside it, so callers can fill them and show or hide the empty state.
 */
package com.zaltetia.mobile.widget.bwview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltetia.res.R;

public class EmptyHeaderView extends LinearLayout{
	public ImageView contentImage;
	public TextView contentText;
	public ViewGroup emptyContainer;

	public EmptyHeaderView(Context context) {
		super(context);
		initView(context, null);
	}

	public EmptyHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public EmptyHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	/**
	 * All three constructors call this, so the public child fields are set once construction ends;
	 * attrs is not read here.
	 */
	private void initView(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.empty_header_view, this);
		contentImage = (ImageView) findViewById(R.id.noContentImg);
		contentText = (TextView) findViewById(R.id.noContentText);
		emptyContainer = (ViewGroup) findViewById(R.id.emptyContainer);
	}

	/**
	 * Only emptyContainer changes visibility, not this header itself, so the header stays in its
	 * parent while its content collapses or returns.
	 */
	public void setEmptyViewGone(){
		this.emptyContainer.setVisibility(View.GONE);
	}

	public void setEmptyViewVisible(){
		this.emptyContainer.setVisibility(View.VISIBLE);
	}
	
}
