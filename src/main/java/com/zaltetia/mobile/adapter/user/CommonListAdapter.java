/*
 * Generic base adapter for lists of any CampusUser subtype. It owns the data list, inflates
 * like_list_item rows with a ViewHolder kept in the view tag, and picks a single, top, middle or
 * bottom background by position. It then hands the field binding to initUserInfo, which subclasses
 * override; they also reuse dataList, context and inflater directly.
 */
package com.zaltetia.mobile.adapter.user;

import android.content.Context;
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
import com.zaltetia.mobile.model.res.school.CampusUser;

import java.util.ArrayList;
import java.util.List;

public class CommonListAdapter<T extends CampusUser> extends BaseAdapter {
	protected List<T> dataList = new ArrayList<T>();
	protected Context context;
	protected LayoutInflater inflater;

	public CommonListAdapter(Context ctx) {
        context = ctx;
        inflater = LayoutInflater.from(context);
    }
	
	/**
	 * A null list is ignored: nothing is cleared and no redraw happens. An empty list with
	 * isLoadMore false does clear the rows.
	 */
	public void updateListData(List<T> userList, boolean isLoadMore) { 
		if (null == userList) {
			return;
		}
		
		if (!isLoadMore) {
			dataList.clear();
        }
        
		dataList.addAll(userList);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public T getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		T user = dataList.get(position);
		ViewHolder holder = null;
		
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.like_list_item, null, false);

			holder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.likeUserHead);
			holder.vipView = (ImageView) convertView.findViewById(R.id.vipViewR);
			holder.nameView = (TextView) convertView.findViewById(R.id.likeUserName);
			holder.extraView = (TextView) convertView.findViewById(R.id.userExtraTx);
			holder.infoView = (TextView) convertView.findViewById(R.id.likeUserInfo);
			holder.arrowView = (ImageView) convertView.findViewById(R.id.naviArrow);
			convertView.setTag(holder);
		}
		
		// The one-row check comes first so a lone row is not given the top background. For three
		// rows: position 0 is top, 1 is center, 2 is bottom.
		if(getCount() == 1) {
			convertView.setBackgroundResource(R.drawable.table_view_normal_bg);
		} else if (position == 0) {
			convertView.setBackgroundResource(R.drawable.table_view_top_bg);
		} else if (position == getCount() - 1) {
			convertView.setBackgroundResource(R.drawable.table_view_bottom_bg);
		} else {
			convertView.setBackgroundResource(R.drawable.table_view_center_bg);
		}

		// The holder is read from the tag, which covers both newly inflated and recycled rows.
		initUserInfo(user, (ViewHolder)convertView.getTag());
		
		return convertView;
	}
	
	/**
	 * The default binding touches only avatar, name and info, so vipView, extraView and arrowView
	 * keep whatever the layout gives them.
	 */
	protected void initUserInfo(T user, CommonListAdapter<T>.ViewHolder holder) {
		// 初始化头像
		if (!TextUtils.isEmpty(user.user_icon)) {
			holder.avatarView.setImageURI(Uri.parse(user.user_icon));
		} else {
			holder.avatarView.setImageURI((Uri) null);
		}
		
		// 初始化用户名
		holder.nameView.setText(user.user_name);

		// 初始化性别、学校信息
		holder.infoView.setText(("f".equals(user.user_sex) ? "女" : "男") + "/" + user.school_name);
	}
	
	final class ViewHolder{
		public SimpleDraweeView avatarView;
		public ImageView vipView;
		public TextView nameView;
		public TextView extraView;
		public TextView infoView;
		/**
		 * Not looked up in getView here; only NearUserListAdapter, which inflates a layout with a
		 * lastTime view, fills it.
		 */
		public TextView timeView;
        public ImageView arrowView;
	}
}
