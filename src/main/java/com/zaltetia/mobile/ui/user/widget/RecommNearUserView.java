/*
 * Shows one nearby user as a card: avatar, VIP badge, nickname, a gender icon beside school or
 * major text, a link to that user's profile page, and the distance from the device. Constructors
 * inflate the layout and cache the child views in public fields; populateUserInfo then binds a
 * NearUserInfo, reading the device position from the LocationService cache. RecommSubjectUserView
 * reuses the same fields with its own bind method.
 */
package com.zaltetia.mobile.ui.user.widget;

import android.content.Context;
import android.content.Intent;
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
import com.zaltetia.mobile.biz.location.LocationUtil;
import com.zaltetia.mobile.biz.location.LocationService;
import com.zaltetia.mobile.ui.bbs.person.OtherIndexActivity_;
import com.zaltetia.mobile.user.info.NearUserInfo;

public class RecommNearUserView extends RelativeLayout {

	public SimpleDraweeView avatar;
	public ImageView vipView;
	public TextView nicknameText;
	public TextView sexAndCampusText;
	public TextView toPageText;
	public TextView distanceText;

	public RecommNearUserView(Context context) {
		super(context);
		initView(context, null);
	}

	public RecommNearUserView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	public RecommNearUserView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.recomm_nearuser_layout,
				this);
		avatar = (SimpleDraweeView) findViewById(R.id.nearUserImage);
		vipView = (ImageView) findViewById(R.id.vipViewR);
		nicknameText = (TextView) findViewById(R.id.nearUserName);
		sexAndCampusText = (TextView) findViewById(R.id.sexAndCampus);
		toPageText = (TextView) findViewById(R.id.toNearUserPage);
		distanceText = (TextView) findViewById(R.id.userDistance);

	}

	public void populateUserInfo(final NearUserInfo info) {
		if (!TextUtils.isEmpty(info.icon_m))
			avatar.setImageURI(Uri.parse(info.icon_m));

		// Only v equal to 2 shows the badge, a narrower test than the hot view's user_v > 1.
		vipView.setVisibility(info.v == 2 ? View.VISIBLE : View.GONE);
		nicknameText.setText(info.nickname);

		// Any sex value other than "f", including null, gets the male icon.
		final Drawable drawable = getResources().getDrawable(
				"f".equals(info.sex) ? R.drawable.icon_female
						: R.drawable.icon_male);
		toPageText.setText("去看看");
		// setCompoundDrawables draws nothing unless bounds are set, so the intrinsic size is
		// applied before the icon is attached on the left.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		sexAndCampusText.setCompoundDrawables(drawable, null, null, null);
		// With a major, enter_time and major are concatenated with no separator; without one only
		// the school name is shown.
		if (info.major != null)
			sexAndCampusText.setText(info.enter_time + info.major);
		else
			sexAndCampusText.setText(info.school);
		// Each bind replaces the previous listener, so a reused card always opens the profile of
		// the user bound last, passed under the "userid" extra.
		toPageText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(),
						OtherIndexActivity_.class);
				intent.putExtra("userid", info.userid);
				getContext().startActivity(intent);

			}
		});
		// Only x is tested; y is passed on as it is. When x is null the view is hidden and its
		// text cleared so a reused card shows no stale distance.
		if (info.x != null) {
			final String distanceStr = LocationUtil.getDistance(
					LocationService.getInstance(getContext())
							.getCachedLocation(), info.x, info.y);
			distanceText.setVisibility(View.VISIBLE);
			distanceText.setText(distanceStr);
		} else {
			distanceText.setVisibility(View.GONE);
			distanceText.setText("");
		}

	}
}
