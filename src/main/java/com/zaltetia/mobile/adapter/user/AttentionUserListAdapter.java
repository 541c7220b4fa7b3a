/*
 * Binds a followed user from UserInfo into the shared list row, mapping icon_s, v, nickname, sex
 * and school_name instead of the base class's fields. Inflation, view holder and row backgrounds
 * all come from CommonListAdapter.
 */
package com.zaltetia.mobile.adapter.user;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.zaltetia.mobile.user.UserToolsView;
import com.zaltetia.mobile.user.info.UserInfo;

public class AttentionUserListAdapter extends CommonListAdapter<UserInfo> {
	
	public AttentionUserListAdapter(Context ctx) {
		super(ctx);
	}

	@Override
	protected void initUserInfo(UserInfo info, CommonListAdapter<UserInfo>.ViewHolder holder) {
		// 初始化头像
		if (!TextUtils.isEmpty(info.icon_s)) {
			holder.avatarView.setImageURI(Uri.parse(info.icon_s));
		} else {
			holder.avatarView.setImageURI((Uri) null);
		}
		
		// 初始化用户认证信息
		if (info.v > 1) {
			holder.vipView.setVisibility(View.VISIBLE);
			UserToolsView userToolsView = new UserToolsView(context);
			
			holder.vipView.setImageDrawable(userToolsView.setVipImg(info.v));

		} else {
			holder.vipView.setVisibility(View.GONE);
		}
		
		// An empty nickname clears the previous text in the recycled row.
		if (!TextUtils.isEmpty(info.nickname)) {
			holder.nameView.setText(info.nickname);
		} else {
			holder.nameView.setText("");
		}

		// 初始化性别、学校信息
		holder.infoView.setText(("f".equals(info.sex) ? "女" : "男") + "/" + info.school_name);
	}
}
