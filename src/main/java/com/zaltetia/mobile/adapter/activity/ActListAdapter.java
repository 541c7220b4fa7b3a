package com.zaltetia.mobile.adapter.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zaltetia.mobile.adapter.base.MoreItemView;
import com.zaltetia.mobile.adapter.base.MoreItemView_;
import com.zaltetia.mobile.model.res.act.ActInfo;
import com.zaltetia.mobile.ui.activity.ActDetailActivity_;
import com.zaltetia.mobile.ui.activity.ActItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity rows (ActItemView) of a RecyclerView; a tap opens the activity. A full list (its own
 * screen) ends with the loading-more row, which turns into the end row once a page adds nothing;
 * a section of another page has no such row.
 */
public class ActListAdapter extends RecyclerView.Adapter<ActListAdapter.ViewHolder> {

	private static final int TYPE_ITEM = 0;
	private static final int TYPE_FOOTER = 1;

	private Context context;
	private boolean fullList;
	private boolean noMoreData;
	private List<ActInfo> actList = new ArrayList<ActInfo>();
	/**
	 * Set for the lists of one's own school, whose rows leave out the school name.
	 */
	public boolean inSchool;

	public ActListAdapter(Context context, boolean fullList) {
		this.context = context;
		this.fullList = fullList;
	}

	/**
	 * append adds a page after the rows; otherwise the rows are replaced. Null adds nothing.
	 */
	public void updateActList(List<ActInfo> list, boolean append) {
		if (!append) {
			actList.clear();
		}
		if (list != null) {
			actList.addAll(list);
		}
		noMoreData = append && (list == null || list.isEmpty());
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		return position < actList.size() ? TYPE_ITEM : TYPE_FOOTER;
	}

	@Override
	public int getItemCount() {
		return actList.size() + (fullList && actList.size() > 0 ? 1 : 0);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = viewType == TYPE_FOOTER ? MoreItemView_.build(context) : new ActItemView(context);
		view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		if (holder.itemView instanceof MoreItemView) {
			MoreItemView moreItemView = (MoreItemView) holder.itemView;
			moreItemView.loadingView.setVisibility(noMoreData ? View.GONE : View.VISIBLE);
			moreItemView.loadingEndView.setVisibility(noMoreData ? View.VISIBLE : View.GONE);
			return;
		}
		ActItemView itemView = (ActItemView) holder.itemView;
		final ActInfo act = actList.get(position);
		itemView.updateViews(act);
		if (!inSchool && !TextUtils.isEmpty(act.act_school)) {
			itemView.descView.setText(act.act_school + " " + (act.act_desc == null ? "" : act.act_desc));
		}
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ActDetailActivity_.class);
				intent.putExtra("bbsInfo", act);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		ViewHolder(View itemView) {
			super(itemView);
		}
	}
}
