/*
 * TopPhotoUserView is a RelativeLayout that inflates top_photouser_view_layout and, through
 * populateUserInfo, shows one TopicInfo: avatar, badge, name, a sex icon beside the school, the
 * first topic picture and the score. Each constructor calls initViews, so the view can be built in
 * code or from XML.
 */
package com.zaltetia.mobile.ui.bbs.group;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.bbs.TopicInfo;

public class TopPhotoUserView extends RelativeLayout{

	public SimpleDraweeView userImage;
	public ImageView vipView;
	public TextView userName;
	public TextView sexAndCampus;
	public SimpleDraweeView topicImage;
	public TextView photoScore;
	
	
	public TopPhotoUserView(Context context) {
		super(context);
		initViews(context, null);
	}
	
	public TopPhotoUserView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
	}
	
	public TopPhotoUserView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context, attrs);
	}
	
	private void initViews(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.top_photouser_view_layout, this);
		this.userImage = (SimpleDraweeView)findViewById(R.id.topUserImage);
		this.vipView = (ImageView)findViewById(R.id.vipViewR);
		this.userName = (TextView) findViewById(R.id.topUserName);
		this.sexAndCampus = (TextView)findViewById(R.id.sexAndCampus);
		this.topicImage = (SimpleDraweeView) findViewById(R.id.topUserTopicImage);
		this.photoScore = (TextView) findViewById(R.id.photoScore);
	}
	
	/**
	 * 显示用户信息
	 * @param topicInfo
	 */
	public void populateUserInfo(TopicInfo topicInfo) {
		// The avatar changes only when user_icon is non-empty; otherwise the earlier image stays.
		if(!TextUtils.isEmpty(topicInfo.user_icon))
			this.userImage.setImageURI(Uri.parse(topicInfo.user_icon));
		// Only user_v of 2 or more shows the badge; a value of 0 or 1 leaves its visibility as the
		// layout or an earlier call set it.
		if (topicInfo.user_v > 1) {
			this.vipView.setVisibility(View.VISIBLE);
			this.vipView.setImageResource(R.drawable.icon_v_s);
		}
		this.userName.setText(topicInfo.user_name);
		// Any user_sex other than exactly "f", null included, picks the male icon.
		Drawable drawable = this.getResources().getDrawable("f".equals(topicInfo.user_sex) ? R.drawable.icon_female : R.drawable.icon_male);
		// setCompoundDrawables draws using the drawable's own bounds, so they are set to the
		// intrinsic size here; without this the icon would have empty bounds.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		this.sexAndCampus.setCompoundDrawables(drawable, null, null, null);
		this.sexAndCampus.setText(topicInfo.topic_school);
		// Only the first picture of topic_pic_array is shown, and a null or empty list hides the
		// image.
		if (topicInfo.topic_pic_array != null && topicInfo.topic_pic_array.size() > 0) {
			this.topicImage.setVisibility(View.VISIBLE);
			this.topicImage.setImageURI(Uri.parse(topicInfo.topic_pic_array.get(0)));
		} else {
			// GONE is undone above when a later call has pictures.
			topicImage.setVisibility(View.GONE);
		}
		// e.g. rose 12 is shown as "12分".
		this.photoScore.setText(topicInfo.rose + "分");
		
	}

}
