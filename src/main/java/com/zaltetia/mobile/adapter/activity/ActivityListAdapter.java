package com.zaltetia.mobile.adapter.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.act.ActInfo;
import com.zaltetia.mobile.ui.activity.ActItemView;
import com.zaltetia.mobile.ui.activity.listener.ActCardViewListener;
import com.zaltetia.mobile.ui.activity.listener.ActHotViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity rows (ActItemView). A tap on a row goes to the item listener; a tap on the hot up/down
 * views of a row goes to the hot view listener, with the activity id as type.
 */
public class ActivityListAdapter extends BaseAdapter {

	private Context context;
	private List<ActInfo> actList = new ArrayList<ActInfo>();
	private ActHotViewListener itemListener;
	private ActCardViewListener hotViewListener;
	/**
	 * Set by the activity tab, whose rows show no hot views.
	 */
	public boolean inActivityTab;

	public ActivityListAdapter(Context context, ActHotViewListener itemListener) {
		this.context = context;
		this.itemListener = itemListener;
	}

	public void setOnItemHotViewClickListener(ActCardViewListener listener) {
		this.hotViewListener = listener;
	}

	/**
	 * refresh replaces the rows, otherwise the list is added after them. Null adds nothing.
	 */
	public void updateActList(boolean refresh, List<ActInfo> list) {
		if (refresh) {
			actList.clear();
		}
		if (list != null) {
			actList.addAll(list);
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
		final ActItemView itemView = convertView == null ? new ActItemView(context) : (ActItemView) convertView;
		final ActInfo act = actList.get(position);
		itemView.updateViews(act);
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemListener.onItemClick(act);
			}
		});
		bindHotView(itemView, itemView.findViewById(R.id.actIncreaseHotView), act);
		bindHotView(itemView, itemView.findViewById(R.id.actDecreaseHotView), act);
		return itemView;
	}

	private void bindHotView(final ActItemView itemView, View hotView, final ActInfo act) {
		if (hotView == null) {
			return;
		}
		if (inActivityTab || hotViewListener == null) {
			hotView.setVisibility(View.GONE);
			return;
		}
		hotView.setVisibility(View.VISIBLE);
		hotView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hotViewListener.onHotViewClick(act.act_id, v, itemView, act);
			}
		});
	}
}
