/*
 * Adapter for a list of channels in which each TabItem becomes a ChannelItemView showing its logo,
 * title, description and an unread marker.
 */
package com.zaltetia.mobile.ui.channel;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaltetia.mobile.biz.config.res.TabItem;
import com.zaltetia.mobile.common.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends BaseAdapter {
	private List<TabItem> tabItems = new ArrayList<TabItem>();
	private Context context;
	
	public GroupListAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * A null list leaves the current rows untouched. Otherwise the rows are replaced with the
	 * caller's items, copied into this adapter's own list so that later changes to the caller's
	 * list don't affect it.
	 */
	public void updateData(List<TabItem> items) {
		if(items != null) {
			tabItems.clear();
			tabItems.addAll(items);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return tabItems.size();
	}

	@Override
	public Object getItem(int position) {
		return tabItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChannelItemView view = convertView == null ? new ChannelItemView(context) : (ChannelItemView) convertView;
        TabItem item = tabItems.get(position);
        // Screens with a density of 3 or more get the high-resolution logo URL; all others get the
        // normal one.
        String logoUrl = DeviceInfo.getDensity() >= 3 ? item.android_pic_high_w : item.android_pic_w;
        if(!TextUtils.isEmpty(logoUrl))
        	view.logoView.setImageURI(Uri.parse(logoUrl));
        view.nameView.setText(item.title);
        view.descView.setText(item.desc);
        // INVISIBLE instead of GONE keeps the marker's space, so rows line up whether or not
        // has_unread is positive.
        view.newMsgView.setVisibility(item.has_unread > 0 ? View.VISIBLE : View.INVISIBLE);
        
        return view;
	}
}
