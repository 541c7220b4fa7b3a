/*
 * Backs a ListView of task-money entries kept in its own list. updateActMoney either replaces or
 * extends that list and asks the list to redraw. getView fills one reusable ActMoneyView per row
 * from the entry at that position. Each row compares its time with the previous row's, so a time
 * header appears only where the time changes. Taps on the row and on its button both go to the
 * listener given at construction.
 */
package com.zaltetia.mobile.adapter.activity;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaltetia.mobile.biz.act.res.TaskMoneyListItem;
import com.zaltetia.mobile.ui.activity.ActMoneyView;
import com.zaltetia.mobile.ui.activity.listener.ActMoneyItemListener;

import java.util.ArrayList;
import java.util.List;

public class ActMoneyAdapter extends BaseAdapter{
	private ActMoneyItemListener listener;
	private Context context;
	/**
	 * Callers' lists are copied in with addAll, so later changes to a caller's list show only
	 * after the next update.
	 */
	private List<TaskMoneyListItem> items = new ArrayList<TaskMoneyListItem>();
	
	public ActMoneyAdapter(Context context){
		this.context = context;
	}
	
	public ActMoneyAdapter(Context context, ActMoneyItemListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * When type is false the list is cleared first (fresh load); when true the new items are
	 * appended (next page). A null list still redraws, so with type false it leaves the list
	 * empty.
	 */
	public void updateActMoney(boolean type, List<TaskMoneyListItem> items){
		if (!type) this.items.clear();
		if (items != null){
			this.items.addAll(items);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {
		ActMoneyView actView;
		if (convertview == null){
			actView = new ActMoneyView(context);
		}else{
			// This adapter only ever creates ActMoneyView rows, so a recycled view can be cast
			// back to that type.
			actView = (ActMoneyView) convertview;
		}
		
		final TaskMoneyListItem item = items.get(position);
		
		actView.titleView.setEllipsize(TextUtils.TruncateAt.END);
		actView.titleView.setSingleLine(true);
		actView.itemIcon.setImageURI(Uri.parse(item.icon));
		actView.titleView.setText(item.title);
		actView.availableView.setText("剩余：" + item.user_residue);
		actView.moneyNumberView.setText(item.money);
		
		// the time header is only shown on the first item of each time group
		if (!TextUtils.isEmpty(item.time)){
			if (position == 0){
				actView.linearLayout.setVisibility(View.VISIBLE);
				actView.taskTimeView.setVisibility(View.VISIBLE);
				actView.taskTimeView.setText(item.time);
			}else{
				// Worked: times "A", "A", "B" at positions 0, 1 and 2 show a header at 0 and 2 and
				// hide it at 1. This only groups well when equal times sit next to each other in
				// the list.
				TaskMoneyListItem tempItem = items.get(position - 1);
				
				if (item.time.equals(tempItem.time)){
					actView.linearLayout.setVisibility(View.GONE);
					actView.taskTimeView.setVisibility(View.GONE);
				}else{
					actView.linearLayout.setVisibility(View.VISIBLE);
					actView.taskTimeView.setVisibility(View.VISIBLE);
					actView.taskTimeView.setText(item.time);
				}
			}
		}else{
			actView.linearLayout.setVisibility(View.GONE);
			actView.taskTimeView.setVisibility(View.GONE);
		}
		actView.updateDetail(item);
		
		if (!TextUtils.isEmpty(item.reason)){
			actView.reasonView.setVisibility(View.VISIBLE);
			actView.reasonView.setText("未通过理由：" + item.reason);
		}else{
			actView.reasonView.setVisibility(View.GONE);
		}
		
		// Only a positive expiredtime shows the line; it is read as seconds and formatted by
		// getDuration.
		if (item.expiredtime > 0){
			actView.restartView.setText("过期时间: " + getDuration(item.expiredtime));
			actView.restartView.setVisibility(View.VISIBLE);
		}else{
			actView.restartView.setVisibility(View.GONE);
		}
		actView.makeMoneyButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.OnMoneyItemClick(item, position);
			}
		});
		
		actView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.OnMoneyItemClick(item, position);
			}
		});
		
		return actView;
	}

	/**
	 * Gives whole hours and leftover minutes and drops the remaining seconds. Worked: 3725 gives
	 * hour 1, remainder 125, min 2, so "1小时2分钟"; 59 gives "0小时0分钟".
	 */
	public static String getDuration(int seconds){
		int HOUR = 60 * 60;
		int MINUTE = 60;
		int secondsInHour = 0;
		StringBuffer sb = new StringBuffer();
		int hour = seconds / HOUR;
		secondsInHour = seconds % (HOUR);
		int min = secondsInHour / MINUTE;
		int sec = secondsInHour % (MINUTE);
		sb.append(hour).append("小时").append(min).append("分钟");
		return sb.toString();
	}
	
	/**
	 * Pads values below ten with a leading zero: 7 gives "07", 12 gives "12".
	 */
	public static String addZeroPrefix(int value){
		if (value < 10){
			return "0" + value;
		}else{
			return value + "";
		}
	}
}
