/*
 * Lists nearby users with their distance and last-active time. getView is overridden to inflate
 * nearby_item_layout, which fills timeView but not vipView, and to set the avatar from icon_m.
 * initUserInfo then computes each user's distance with LocationUtil from a location that
 * LocationService caches. That location is read once in the constructor, so distances stay fixed
 * for the life of the adapter.
 */
package com.zaltetia.mobile.adapter.user;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.location.LocationUtil;
import com.zaltetia.mobile.biz.location.LocationService;
import com.zaltetia.mobile.user.info.NearUserInfo;
import com.zaltetia.mobile.widget.timeutil.TimeUtil;

public class NearUserListAdapter extends CommonListAdapter<NearUserInfo> {
	/**
	 * Holds the same context the base class stores in context.
	 */
	private Context context2;
	BDLocation location;

	public NearUserListAdapter(Context ctx) {
		super(ctx);
		this.context2 = ctx;
		location=LocationService.getInstance(context2.getApplicationContext()).getCachedLocation();
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		NearUserInfo user = dataList.get(position);
		ViewHolder holder = null;
		
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.nearby_item_layout, null, false);

			holder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.likeUserHead);
			holder.nameView = (TextView) convertView.findViewById(R.id.likeUserName);
			holder.extraView = (TextView) convertView.findViewById(R.id.userExtraTx);
			holder.timeView = (TextView) convertView.findViewById(R.id.lastTime);
			holder.infoView = (TextView) convertView.findViewById(R.id.likeUserInfo);
			holder.arrowView = (ImageView) convertView.findViewById(R.id.naviArrow);
			convertView.setTag(holder);
		}
		
		// Same background choice as the base adapter: single, top, bottom or center by position.
		if(getCount() == 1) {
			convertView.setBackgroundResource(R.drawable.table_view_normal_bg);
		} else if (position == 0) {
			convertView.setBackgroundResource(R.drawable.table_view_top_bg);
		} else if (position == getCount() - 1) {
			convertView.setBackgroundResource(R.drawable.table_view_bottom_bg);
		} else {
			convertView.setBackgroundResource(R.drawable.table_view_center_bg);
		}
		
		holder = (ViewHolder)convertView.getTag();
		
		// 初始化头像
		if (!TextUtils.isEmpty(user.icon_m)) {
			holder.avatarView.setImageURI(Uri.parse(user.icon_m));
		}

		initUserInfo(user, holder);
		
		return convertView;
	}
	
	@Override
	protected void initUserInfo(NearUserInfo user, CommonListAdapter<NearUserInfo>.ViewHolder holder) {
		// When x is set, both distance and time are shown, with distance from the cached location
		// to (x, y). When x is null, both are hidden.
		if(user.x != null){
			holder.extraView.setVisibility(View.VISIBLE);
			holder.timeView.setVisibility(View.VISIBLE);
			String relDistance = LocationUtil.getDistance(location,user.x, user.y);
			holder.extraView.setText(relDistance);
		}else {
            holder.extraView.setVisibility(View.GONE);
            holder.timeView.setVisibility(View.GONE);
        }
		
		// The time text is set even when the view was just hidden.
		holder.timeView.setText(TimeUtil.getPassedPostTime(user.time));

        holder.nameView.setText(user.nickname);

        // Any sex other than "f", including null, gets the male icon, and bounds are set so
        // setCompoundDrawables can draw it.
        Drawable drawable = context2.getResources().getDrawable(("f".equals(user.sex)) ? R.drawable.icon_female : R.drawable.icon_male);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		holder.infoView.setCompoundDrawables(drawable, null, null, null);

		// When major is present, enter_time and major are joined with no separator. Otherwise the
		// school is shown instead.
		if(user.major != null){
			holder.infoView.setText(user.enter_time+user.major);
		}else{
			holder.infoView.setText(user.school);
		}
		
	}

}
