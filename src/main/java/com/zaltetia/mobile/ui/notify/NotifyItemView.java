/*
 * Relative layout for one notification row that inflates its child views and exposes them as
 * public fields for callers to fill, and that sets the row's background from one of four position
 * constants.
 */
package com.zaltetia.mobile.ui.notify;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;

public class NotifyItemView extends RelativeLayout {
	public SimpleDraweeView headerPortrait;
	public SimpleDraweeView infoImage;
	public ImageView picImage;
	public ImageView vipIcon;
	public TextView timeText;
	public TextView contentText;
	public TextView userSexAndCampusText;
	public TextView sourceNameText;
	public TextView infoContentText;
	public TextView replyContentText;
	public TextView styleDescText;
	public LinearLayout replyContainer;
	public SimpleDraweeView msgImage;
	/**
	 * Values accepted by setType; each one selects a table-style background for a row's position
	 * in a group.
	 */
	public static final int TYPE_NORMAL = 0x00000010;
	public static final int TYPE_TOP = 0x00000011;
	public static final int TYPE_BOTTOM = 0x00000012;
	public static final int TYPE_CENTER = 0x00000013;

	public NotifyItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
	}

	public NotifyItemView(Context context) {
		super(context);
		initViews(context, null);
	}

	/**
	 * The attributes are accepted but not read; the layout is inflated straight into this view, so
	 * every lookup below searches the inflated children.
	 */
	private void initViews(Context context, AttributeSet attrs) {
		int layoutID = R.layout.person_notify_item;
		LayoutInflater.from(context).inflate(layoutID, this);

		contentText = (TextView) findViewById(R.id.msg_content);
		styleDescText =(TextView) findViewById(R.id.person_msg_style_desc);
		timeText = (TextView) findViewById(R.id.item_content_time);
		headerPortrait = (SimpleDraweeView) findViewById(R.id.item_header_author_portrait);
		vipIcon = (ImageView) findViewById(R.id.vipViewR);
		infoContentText = (TextView) findViewById(R.id.primitive_info_context);
		infoImage = (SimpleDraweeView) findViewById(R.id.primitive_info_imge);
		picImage = (ImageView) findViewById(R.id.msg_pic);
		sourceNameText = (TextView) findViewById(R.id.sourceName);
		userSexAndCampusText = (TextView) findViewById(R.id.userSexAndCampus);
		replyContentText = (TextView) findViewById(R.id.reply_msg_content);
		replyContainer = (LinearLayout)findViewById(R.id.reply_content);
		msgImage = (SimpleDraweeView)findViewById(R.id.msg_img_content);
	}

	/**
	 * A value other than the four constants leaves the current background unchanged.
	 */
	public void setType(int type) {

		switch (type) {
		case TYPE_NORMAL:
			setBackgroundResource(R.drawable.table_view_normal_bg);
			break;
		case TYPE_TOP:
			setBackgroundResource(R.drawable.table_view_top_bg);
			break;
		case TYPE_BOTTOM:
			setBackgroundResource(R.drawable.table_view_bottom_bg);
			break;
		case TYPE_CENTER:
			setBackgroundResource(R.drawable.table_view_center_bg);
		}
	}
}
