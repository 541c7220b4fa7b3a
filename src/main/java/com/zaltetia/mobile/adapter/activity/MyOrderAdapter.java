package com.zaltetia.mobile.adapter.activity;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaltetia.mobile.biz.act.res.MyOrderItem;
import com.zaltetia.mobile.ui.activity.ActOrderView;
import com.zaltetia.mobile.ui.activity.listener.MyOrderClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's orders, one ActOrderView each; a tap goes to the listener with the row position.
 */
public class MyOrderAdapter extends BaseAdapter {

	private Context context;
	private MyOrderClickListener listener;
	/**
	 * Read and changed by the screen (orderstatus of a cancelled order).
	 */
	public List<MyOrderItem> orderList = new ArrayList<MyOrderItem>();

	public MyOrderAdapter(Context context, MyOrderClickListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * isLoadMore adds a page after the rows; otherwise the rows are replaced. Null adds nothing.
	 */
	public void updateOrderList(boolean isLoadMore, List<MyOrderItem> list) {
		if (!isLoadMore) {
			orderList.clear();
		}
		if (list != null) {
			orderList.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return orderList.size();
	}

	@Override
	public MyOrderItem getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ActOrderView orderView = convertView == null ? new ActOrderView(context) : (ActOrderView) convertView;
		final MyOrderItem item = orderList.get(position);
		orderView.top1Text.setText("订单编号：" + item.orderid);
		orderView.stateText.setText(statusText(item.orderstatus));
		orderView.top2Text.setVisibility(View.GONE);
		orderView.top3Text.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(item.icon)) {
			orderView.iconView.setImageURI(Uri.parse(item.icon));
		} else {
			orderView.iconView.setImageURI((Uri) null);
		}
		orderView.nameText.setText(item.act_name);
		orderView.timeText.setText("时间：" + item.acttime);
		orderView.placeText.setText("地点：" + item.place);
		orderView.moneyText.setText("￥" + item.price);
		orderView.numberText.setText("x" + item.buynum);
		orderView.numberMoneyText.setText("￥" + item.totalprice);
		orderView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.ActItemOrderClickListener(item, position);
			}
		});
		return orderView;
	}

	/**
	 * orderstatus as the order detail screen knows it: 0 unpaid, 1 completed, 2 cancelled.
	 */
	private static String statusText(int orderstatus) {
		switch (orderstatus) {
			case 0:
				return "待付款";
			case 1:
				return "已完成";
			case 2:
				return "已取消";
			default:
				return "";
		}
	}
}
