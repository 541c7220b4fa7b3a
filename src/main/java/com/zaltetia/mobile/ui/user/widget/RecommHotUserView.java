/*
 * Shows one hot topic entry: an avatar, a VIP badge, the topic text and an optional topic picture,
 * inflated from a layout into this RelativeLayout. Constructors only inflate and look up the child
 * views; populateUserInfo then binds a TopicInfo to them, while nameText is left for the enclosing
 * group to set.
 */
package com.zaltetia.mobile.ui.user.widget;

import android.content.Context;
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
import com.zaltetia.mobile.user.UserToolsView;
import com.zaltetia.mobile.widget.view.HasMaxLengthTextView;

public class RecommHotUserView extends RelativeLayout {

	public SimpleDraweeView userImage;
	public ImageView vipView;
	public HasMaxLengthTextView nameText;
	public TextView contentText;
	public SimpleDraweeView contentImage;

	public RecommHotUserView(Context context) {
		super(context);
		initView(context, null);
	}

	public RecommHotUserView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	public RecommHotUserView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.recomm_hotuser_layout,
				this);

		userImage = (SimpleDraweeView) findViewById(R.id.hotUserImage);
		vipView = (ImageView) findViewById(R.id.vipViewR);
		contentText = (TextView) findViewById(R.id.top_user_content);
		contentImage = (SimpleDraweeView) findViewById(R.id.top_user_imgContent);
		nameText = (HasMaxLengthTextView) findViewById(R.id.top_name);
	}

	/**
	 * Rebinds every child except nameText from info, so info must be non-null.
	 */
	public void populateUserInfo(final TopicInfo info) {
		// An empty or null icon skips the call, leaving whatever image the view already shows.
		if (!TextUtils.isEmpty(info.user_icon))
			userImage.setImageURI(Uri.parse(info.user_icon));
		// Only levels above 1 get a badge, with the drawable chosen by UserToolsView.setVipImg;
		// for example user_v 2 shows a badge while 0 or 1 hides it.
		if (info.user_v > 1) {
			vipView.setVisibility(View.VISIBLE);
			vipView.setImageDrawable(new UserToolsView(getContext())
					.setVipImg(info.user_v));
		} else
			vipView.setVisibility(View.GONE);

		contentText.setText(info.topic_content);

		// A non-empty picture URL shows and loads the image view; an empty string collapses it
		// with GONE so it takes no space.
		if (!"".equals(info.topic_pic)) {
			contentImage.setVisibility(View.VISIBLE);
			contentImage.setImageURI(Uri.parse(info.topic_pic));
		} else {
			contentImage.setVisibility(View.GONE);
		}

	}
}
