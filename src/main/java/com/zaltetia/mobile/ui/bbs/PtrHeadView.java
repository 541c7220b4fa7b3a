/*
 * A LinearLayout that inflates the header layout into itself from each of its three constructors.
 * It exposes the logo image, the tip text and the head container as public fields for screens to
 * fill.
 */
package com.zaltetia.mobile.ui.bbs;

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
    public TextView tipText;
    protected void findViews()
    {
        logoView = (ImageView )findViewById(R.id.ptr_head_logo);
        tipText = (TextView )findViewById(R.id.ptr_head_tx);
        headContainer = (ViewGroup) findViewById(R.id.ptr_list_head);
    }

	/**
	 * Set by findViews; callers change its background.
	 */
	public ViewGroup headContainer;

    public PtrHeadView(Context context)
    {
        super(context);
        init();
    }

    public PtrHeadView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public PtrHeadView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init()
    {
        // Inflating with this view as root attaches the children here, so findViews has to come
        // after it.
        LayoutInflater.from(getContext()).inflate(R.layout.ptr_list_header_view, this);
        findViews();
    }
}
