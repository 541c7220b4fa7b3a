/*
 * Shows one topic's poster details in a RelativeLayout: it inflates a fixed layout into itself,
 * caches the child views in public fields, then fills them from a single TopicInfo. Every
 * constructor calls init, so the fields are set before populateUserInfo can be called.
 * populateUserInfo draws the avatar, badge, name, a themed gender icon beside the school text, the
 * first topic picture and the score.
 */
package com.zaltetia.mobile.ui.topic.group;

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
import com.zaltetia.mobile.model.res.topic.TopicInfo;
import com.zaltetia.mobile.widget.timeutil.ThemeManager;

public class TopPhotoUserView extends RelativeLayout{
	public SimpleDraweeView userImage;
	public ImageView vipView;
	public TextView userNameView;
	public TextView schoolView;
	public SimpleDraweeView topicImage;
	public TextView scoreView;

	public TopPhotoUserView(Context context) {
		super(context);
		init(context, null);
	}

	public TopPhotoUserView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public TopPhotoUserView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	/**
	 * Inflating with this view as root attaches the layout's children directly to it, so the
	 * findViewById lookups below only succeed if those ids exist in that layout.
	 */
	private void init(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.top_photouser_view_layout, this);
		userImage = (SimpleDraweeView) findViewById(R.id.topUserImage);
		vipView = (ImageView) findViewById(R.id.vipViewR);
		userNameView = (TextView) findViewById(R.id.topUserName);
		schoolView = (TextView) findViewById(R.id.sexAndCampus);
		topicImage = (SimpleDraweeView) findViewById(R.id.topUserTopicImage);
		scoreView = (TextView) findViewById(R.id.photoScore);
	}
	
	public void populateUserInfo(TopicInfo topicInfo) {
		// A null or empty icon URL leaves whatever image the view already shows.
		if (!TextUtils.isEmpty(topicInfo.user_icon)) {
			userImage.setImageURI(Uri.parse(topicInfo.user_icon));
		}
		// The badge is visible only when user_v equals 2; any other value sets it GONE, so it
		// takes no space.
		vipView.setVisibility(topicInfo.user_v == 2 ? View.VISIBLE : View.GONE);
		userNameView.setText(topicInfo.user_name);
		Drawable drawable = null;
		// The theme picks the icon set, and user_sex then picks the icon within it: exactly "f"
		// gives the female icon, and any other value, null included, gives the male one.
		if (ThemeManager.getInstance(getContext()).isWhite()) {
			drawable = getResources().getDrawable("f".equals(topicInfo.user_sex)?R.drawable.icon_female:R.drawable.icon_male);
		} else {
			drawable = getResources().getDrawable("f".equals(topicInfo.user_sex)?R.drawable.icon_female_b:R.drawable.icon_male_b);
		}
		// setCompoundDrawables draws a drawable within the bounds it already has, so the bounds
		// are set here to the drawable's intrinsic size.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		schoolView.setCompoundDrawables(drawable, null, null, null);
		schoolView.setText(topicInfo.topic_school);
		// Only the first picture is shown; a null or empty list leaves the current image
		// unchanged.
		if (topicInfo.topic_pic_array != null && topicInfo.topic_pic_array.size() > 0) {
			topicImage.setImageURI(Uri.parse(topicInfo.topic_pic_array.get(0)));
		}
		// The score is the rose value followed by a fixed suffix, so rose 12 shows as "12" plus
		// that suffix.
		scoreView.setText(topicInfo.rose + "分");
	}

}
