/*
 * Inflates a fixed empty-state layout into this LinearLayout and keeps public handles to its
 * image, text and container, so callers can fill them and show or hide the whole block. Every
 * constructor runs the same setup.
 */
package com.zaltetia.mobile.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltetia.campus.R;

/**
 * 空列表显示集合
 *
 */
public class EmptyHeaderView extends LinearLayout {
	public ImageView noContentImage;
	public TextView noContentText;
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

    private void initView(Context context, AttributeSet attrs){
    	// Inflating with this view as root attaches the layout's children directly to it, which is
    	// why the findViewById calls below can find them.
    	LayoutInflater.from(context).inflate(R.layout.empty_header_view, this);
    	noContentImage=(ImageView) findViewById(R.id.noContentImg);
    	noContentText=(TextView) findViewById(R.id.noContentText);
    	emptyContainer = (ViewGroup) findViewById(R.id.emptyContainer);
    }
    
    /**
     * GONE removes the container from layout, so it takes no space, and the image and text inside
     * it go with it.
     */
    public void setEmptyViewGone(){
    	emptyContainer.setVisibility(View.GONE);
    }
    
    public void setEmptyViewVisible(){
    	emptyContainer.setVisibility(View.VISIBLE);
    }
}
