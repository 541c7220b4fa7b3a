/*
 * Header view that inflates ptr_list_header_view into itself and exposes its logo, text and
 * container children as public fields for the owning list screen to fill. All three constructors
 * go through init, so the fields are set whichever constructor the layout inflater uses.
 */
package com.zaltetia.mobile.ui.topic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltetia.campus.R;

public class PtrHeadView extends LinearLayout{
	public ImageView logoView;
	public TextView headText;
	public ViewGroup headContainer;

	public PtrHeadView(Context context) {
		super(context);
		init();
	}

	public PtrHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PtrHeadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	protected void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.ptr_list_header_view, this);
		findViews();
	}

	protected void findViews(){
		logoView = (ImageView) findViewById(R.id.ptr_head_logo);
		headText = (TextView) findViewById(R.id.ptr_head_tx);
		headContainer = (ViewGroup) findViewById(R.id.ptr_list_head);

	}
}
