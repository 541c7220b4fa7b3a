/*
 * Binds a topic that carries activity info into a feed item. It shows the activity block in place
 * of the picture views, fills in the activity's image, name and time, and opens the activity
 * detail screen when the block is tapped. It builds on the topic item: it reuses the parent's
 * setup and overrides only the content step.
 */
package com.zaltetia.mobile.ui.bbs.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.bbs.TopicInfo;
import com.zaltetia.mobile.ui.activity.ActDetailActivity_;

public class ActivityItemView extends TopicItemView {

	public SimpleDraweeView actImage;
	public TextView  actNameView;
	public TextView actTimeView;

	public ActivityItemView(Context context) {
		super(context);
	}

	public ActivityItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Calls super.init first so the parent's views are bound, then looks up the three activity
	 * views from the same layout.
	 */
	@Override
	protected void init(Context context, AttributeSet attrs) {
		super.init(context, attrs);
		actImage = (SimpleDraweeView)findViewById(R.id.actDesImage);
		actNameView = (TextView)findViewById(R.id.actDesName);
		actTimeView = (TextView)findViewById(R.id.actDesTime);
	}
	@Override
	protected void populateContent(final TopicInfo topic) {
		actContainer.setVisibility(View.VISIBLE);
		contentImageView.setVisibility(View.GONE);
		picGridView.setVisibility(View.GONE);
		// With an empty picture URL the image view is left untouched, so it keeps whatever it
		// showed before.
		if (!TextUtils.isEmpty(topic.actinfo.act_pic_m)) {
			actImage.setImageURI(Uri.parse(topic.actinfo.act_pic_m));
		}
		actNameView.setText(topic.actinfo.act_name);
		actTimeView.setText(topic.actinfo.act_time);
		
		actContainer.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), ActDetailActivity_.class);
				Bundle bundle = new Bundle();				
				// The id is turned into a string with + "" and sent inside a Bundle under the
				// "bizparam" extra, not as a top-level extra.
				bundle.putString("act_id", topic.actinfo.act_id + "");
				intent.putExtra("bizparam", bundle);
				// NEW_TASK lets the start succeed even when getContext() is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getContext().startActivity(intent);
				}
			});
	}

}
