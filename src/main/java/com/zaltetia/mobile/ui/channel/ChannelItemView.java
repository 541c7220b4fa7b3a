/*
 * Inflates the channel list row layout into this LinearLayout and exposes its logo, name,
 * description and new-message views as public fields for whoever fills the row.
 */
package com.zaltetia.mobile.ui.channel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;

public class ChannelItemView extends LinearLayout {
	
	
	public SimpleDraweeView logoView;
	public TextView nameView;
	public TextView descView;
	public View newMsgView;

	public ChannelItemView(Context context) {
		super(context);
		initView(context, null);
	}

	public ChannelItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public ChannelItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs);
	}

	/**
	 * Every constructor calls this right after the superclass constructor, so all four fields are
	 * set before the view is returned.
	 */
	private void initView(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.channel_list_item, this);
		logoView = (SimpleDraweeView) this.findViewById(R.id.channel_logo);
		nameView = (TextView) this.findViewById(R.id.channelName);
		descView = (TextView) this.findViewById(R.id.channelDesc);
		newMsgView = this.findViewById(R.id.newMsgView);
	}

}
