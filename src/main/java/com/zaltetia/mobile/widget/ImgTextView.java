/*
 * Inflates a fixed layout into this LinearLayout and keeps references to two TextViews. One is
 * public, so callers can attach handlers to it; the other receives text through setTextContent.
 */
package com.zaltetia.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltetia.campus.R;

/**
 * 
 * 图片文字组件
 *
 */
public class ImgTextView extends LinearLayout {
	
	public TextView addButton;
	protected TextView numberView;
	
	public ImgTextView(Context context) {
		super(context);
		init(context, null);
	}

	public ImgTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs) {
    	// This must run before the lookups below, which search the inflated children.
    	LayoutInflater.from(context).inflate(R.layout.photo_add_layout, this, true);
    	
    	addButton = (TextView) findViewById(R.id.img_Add);
    	numberView = (TextView) findViewById(R.id.img_number);
    }
	
	public void setTextContent(String txt){
		numberView.setText(txt);
	}

}
