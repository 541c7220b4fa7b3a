/*
 * List row with a logo and a channel name, inflated from a layout into this LinearLayout. setType
 * picks its background according to the row's place in a grouped list.
 */
package com.zaltetia.mobile.ui.channel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;

public class PostChannelItemView extends LinearLayout {
	/**
	 * The four codes are distinct values, and setType is the only code here that interprets them.
	 */
	public static final int TYPE_NORMAL = 0x0010;
	public static final int TYPE_TOP = 0x0011;
	public static final int TYPE_BOTTOM = 0x0012;
	public static final int TYPE_CENTER = 0x0013;
	
	public TextView channelName;
	public SimpleDraweeView logo;
	 
	public PostChannelItemView(Context context) {
		super(context);
		// Every constructor inflates the same layout and binds logo and channelName, so both
		// fields are set whichever constructor the framework calls.
		initViews(context, null);
	}
	
	public PostChannelItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
	}

	public PostChannelItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context, attrs);
	}
	
	private void initViews(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.post_channel_list_item, this);
		logo = (SimpleDraweeView) findViewById(R.id.channel_logo);
		channelName = (TextView) findViewById(R.id.channelName);
	}
	
	public void setType(int type) {
		// A value outside the four constants leaves the current background unchanged.
		switch(type) {
			case TYPE_TOP:
				setBackgroundResource(R.drawable.item_view_top_bg);
				break;
			case TYPE_CENTER:
				setBackgroundResource(R.drawable.item_view_center_bg);
				break;
			case TYPE_BOTTOM:
				setBackgroundResource(R.drawable.table_view_bottom_bg);
				break;
			case TYPE_NORMAL:
				setBackgroundResource(R.drawable.table_view_normal_bg);
				break;
		}
	}
}
