/*
 * Inflates a nearby-users header layout into this LinearLayout and caches its title parts and two
 * RecommNearUserView children as public fields for callers to fill. Both constructors call
 * initView, so the fields are ready once construction returns; unlike the hot group, no text is
 * preset here.
 */
package com.zaltetia.mobile.ui.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.view.HasMaxLengthTextView;

public class NearUserViewGroup extends LinearLayout {

	public View container;
	public View titleLayout;
	public ImageView icon;
	public ImageView subjectIcon;
	public HasMaxLengthTextView titleText;
	public RecommNearUserView user1;
	public RecommNearUserView user2;

	public NearUserViewGroup(Context context) {
		super(context);
		initView(context, null);
	}

	public NearUserViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.near_by_topview, this);

		// container and titleLayout are kept as plain View, so callers can show or hide them
		// without depending on the layout's concrete container types.
		container = findViewById(R.id.nearview_container);
		titleLayout = findViewById(R.id.nearTitle);
		icon = (ImageView) findViewById(R.id.nearby_icon);
		subjectIcon = (ImageView) findViewById(R.id.subject_icon);
		titleText = (HasMaxLengthTextView) findViewById(R.id.nearby_title);
		user1 = (RecommNearUserView) findViewById(R.id.nearbyUser1);
		user2 = (RecommNearUserView) findViewById(R.id.nearbyUser2);

	}

}
