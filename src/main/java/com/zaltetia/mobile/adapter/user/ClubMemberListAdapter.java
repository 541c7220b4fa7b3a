/*
 * Binds club members into the shared row: nickname, club position, a sex icon beside the school,
 * and an arrow that is always shown.
 */
package com.zaltetia.mobile.adapter.user;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.club.MemberInfo;

public class ClubMemberListAdapter extends CommonListAdapter<MemberInfo> {
	
	public ClubMemberListAdapter(Context ctx) {
		super(ctx);
	}

	@Override
	protected void initUserInfo(MemberInfo member, CommonListAdapter<MemberInfo>.ViewHolder holder) {
		holder.nameView.setText(member.nickname);
		// An empty or null pos falls back to a fixed default label.
		holder.extraView.setText(TextUtils.isEmpty(member.pos) ? "成员" : member.pos);

        Drawable drawable = context.getResources().getDrawable(("f".equals(member.user_sex)) ? R.drawable.icon_female : R.drawable.icon_male);
        // setCompoundDrawables needs bounds set, so the intrinsic size is applied first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		holder.infoView.setCompoundDrawables(drawable, null, null, null);
		holder.infoView.setText(member.school);

		holder.arrowView.setVisibility(View.VISIBLE);
	}
}
