/*
 * Reuses the nearby-user card to show a same-school entry bound from a MySchoolItem instead of a
 * NearUserInfo. Its populateUserInfo overloads the parent's and repeats the avatar, badge, gender
 * icon and profile-link steps, but shows only the major and always hides the distance row. With
 * only the single-argument constructor, this view can be created in code but not inflated from
 * XML.
 */
package com.zaltetia.mobile.ui.user.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.act.MySchoolItem;
import com.zaltetia.mobile.ui.bbs.person.OtherIndexActivity_;

public class RecommSubjectUserView extends RecommNearUserView {

	public RecommSubjectUserView(Context context) {
		super(context);
	}

	public void populateUserInfo(final MySchoolItem info) {
		if (!TextUtils.isEmpty(info.icon_m))
			avatar.setImageURI(Uri.parse(info.icon_m));

		vipView.setVisibility(info.v == 2 ? View.VISIBLE : View.GONE);
		nicknameText.setText(info.nickname);

		final Drawable drawable = getResources().getDrawable(
				"f".equals(info.sex) ? R.drawable.icon_female
						: R.drawable.icon_male);
		toPageText.setText("去看看");
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		sexAndCampusText.setCompoundDrawables(drawable, null, null, null);
		// Only the major is shown here, with no enter_time prefix and no school fallback.
		sexAndCampusText.setText(info.major);
		
		toPageText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(),
						OtherIndexActivity_.class);
				intent.putExtra("userid", info.userid);
				getContext().startActivity(intent);

			}
		});
			// The distance row is always hidden for these entries, whatever its state from an
			// earlier bind.
			distanceText.setVisibility(View.GONE);

	}
}
