/*
 * Binds a list of ActInfo items to ActBlackStrategyView rows in an Android list. Callers push data
 * through updateActList, which replaces or appends rows and then refreshes the list. getView fills
 * each row's image, name, time, place, tag and price from the item at that position, then attaches
 * a click handler that holds the adapter and that item.
 */
package com.zaltetia.mobile.adapter.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaltetia.mobile.model.res.act.ActInfo;
import com.zaltetia.mobile.ui.activity.ActBlackStrategyView;
import com.zaltetia.mobile.ui.activity.listener.ActItemListener;

import java.util.ArrayList;
import java.util.List;

public class ActMoreLifeAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The adapter owns this list, and no constructor takes one, so rows come only from
	 * updateActList.
	 */
	private List<ActInfo> actList = new ArrayList<ActInfo>();
	/**
	 * Stays null when the one-argument constructor is used.
	 */
	ActItemListener listener;

	public ActMoreLifeAdapter(Context con) {
		this.context = con;

	}

	public ActMoreLifeAdapter(Context context, ActItemListener listener) {
		super();
		this.context = context;
		this.listener = listener;
	}

	/**
	 * With isLoadMore false the old rows are dropped first, so the call replaces the list. With
	 * true, actData is appended after the existing rows. A null actData adds nothing but still
	 * notifies, so a non-load-more call with null empties the list.
	 */
	public void updateActList(boolean isLoadMore, List<ActInfo> actData) {
		if (!isLoadMore) {
			actList.clear();
		}
		if (actData != null) {
			actList.addAll(actData);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return actList.size();
	}

	@Override
	public ActInfo getItem(int position) {
		return actList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are reused by a plain cast, so every view this list hands back must be an
		// ActBlackStrategyView.
		ActBlackStrategyView actView = (ActBlackStrategyView) (convertView == null ? new ActBlackStrategyView(context) : convertView);
		final ActInfo bean = actList.get(position);

		// Reads the first entry of list_pic_m, so each item needs at least one picture.
		actView.icon.setImageURI(Uri.parse(bean.list_pic_m.get(0).img_url));
		actView.description.setText(bean.act_name);

		if (!TextUtils.isEmpty(bean.act_time)) {
			actView.time.setText("时间：" + bean.act_time);
		} else {
			actView.time.setText("");
		}

		String address = TextUtils.isEmpty(bean.act_addr) ? "无需线下地址" : bean.act_addr;
		actView.address.setText("地点: " + address);

		// 设置word背景
		if (!TextUtils.isDigitsOnly(bean.attr_name)) {
			// The tag is shown only when attr_name contains a non-digit. An all-digit name such as
			// "12" hides it, and so does an empty one, because isDigitsOnly returns true for empty
			// text.
			GradientDrawable drawable = new GradientDrawable();
			// bgcolor must be a string Color.parseColor accepts, such as #RRGGBB, or the call
			// throws IllegalArgumentException.
			drawable.setColor(Color.parseColor(bean.bgcolor));
			drawable.setCornerRadius(4);
			actView.type.setBackgroundDrawable(drawable);

			actView.type.setText(bean.attr_name);
			actView.type.setVisibility(View.VISIBLE);
		} else {
			actView.type.setVisibility(View.GONE);
		}

		if (bean.payInfo != null) {
			actView.money.setText(!TextUtils.isEmpty(bean.payInfo.price) ? bean.payInfo.price : "");
		} else {
			actView.money.setText("");
		}

		// A new listener is set on every bind, so a recycled row clicks through to the item it now
		// shows rather than the one it showed before.
		actView.setOnClickListener(new ActMoreLifeItemClickListener(this, bean));
		return actView;
	}

}
