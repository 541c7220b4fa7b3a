package com.zaltetia.mobile.ui.channel;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.config.res.AttrUser;
import com.zaltetia.mobile.user.UserToolsView;

import java.util.ArrayList;
import java.util.List;

/**
 * Moderators of a board, drawn with like_list_item: avatar, vip badge, name, sex and school.
 */
public class GroupUserAdapter extends BaseAdapter {

	private List<AttrUser> userList = new ArrayList<AttrUser>();

	public void updateUserListData(List<AttrUser> users) {
		userList.clear();
		if (users != null) {
			userList.addAll(users);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return userList.size();
	}

	@Override
	public Object getItem(int position) {
		return userList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.like_list_item, parent, false);
		}
		AttrUser user = userList.get(position);
		SimpleDraweeView avatarView = (SimpleDraweeView) convertView.findViewById(R.id.likeUserHead);
		ImageView vipView = (ImageView) convertView.findViewById(R.id.vipViewR);
		if (!TextUtils.isEmpty(user.user_icon)) {
			avatarView.setImageURI(Uri.parse(user.user_icon));
		} else {
			avatarView.setImageURI((Uri) null);
		}
		((TextView) convertView.findViewById(R.id.likeUserName)).setText(user.user_name);
		((TextView) convertView.findViewById(R.id.likeUserInfo)).setText(
				("f".equals(user.user_sex) ? "女" : "男") + "/" + user.schoolname);
		// Levels 0 and 1 show no badge.
		if (user.user_v > 1) {
			vipView.setVisibility(View.VISIBLE);
			vipView.setImageDrawable(new UserToolsView(parent.getContext()).setVipImg(user.user_v));
		} else {
			vipView.setVisibility(View.GONE);
		}
		return convertView;
	}
}
