package com.zaltetia.mobile.ui.bbs.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaltetia.mobile.biz.subject.res.SubjectItem;
import com.zaltetia.mobile.model.res.bbs.opinion.OpinionData;
import com.zaltetia.mobile.ui.activity.listener.OnItemOpinionClickListener;
import com.zaltetia.mobile.ui.bbs.view.OpinionItemView;
import com.zaltetia.mobile.ui.opinion.OpinionDetailActivity_;
import com.zaltetia.mobile.widget.timeutil.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Opinion rows (OpinionItemView): picture, title, text, the two sides with their shares, and the
 * user's vote. A tap on a side goes to the listener ("b" agree, "r" oppose) while the user has not
 * voted; a tap on the row opens the opinion.
 */
public class OpinionListAdapter extends BaseAdapter {

	private Context context;
	private List<OpinionData> opinionList = new ArrayList<OpinionData>();
	private OnItemOpinionClickListener opinionClickListener;

	public OpinionListAdapter(Context context) {
		this.context = context;
	}

	public void setItemOpinionClickListener(OnItemOpinionClickListener listener) {
		this.opinionClickListener = listener;
	}

	/**
	 * isLoadMore adds a page after the rows; otherwise the rows are replaced. Null adds nothing.
	 */
	public void updateOpinionList(boolean isLoadMore, List<OpinionData> list) {
		if (!isLoadMore) {
			opinionList.clear();
		}
		if (list != null) {
			opinionList.addAll(list);
		}
		notifyDataSetChanged();
	}

	/**
	 * Redraws the rows after an item changed in place.
	 */
	public void getNotifyDataSetChanged() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return opinionList.size();
	}

	@Override
	public OpinionData getItem(int position) {
		return opinionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final OpinionItemView itemView = convertView == null ? new OpinionItemView(context) : (OpinionItemView) convertView;
		final OpinionData data = opinionList.get(position);
		if (!TextUtils.isEmpty(data.pic)) {
			itemView.backgroundView.setImageURI(Uri.parse(data.pic));
		} else {
			itemView.backgroundView.setImageURI((Uri) null);
		}
		itemView.nameView.setText(data.title);
		itemView.detailsView.setText(data.text);
		itemView.topicView.setText(data.subject_num + "个话题  " + data.join_num + "人参与");
		itemView.timeView.setText(TimeUtil.getPassedPostTime(data.add_time));

		itemView.voteView.agreeText.setText(data.blue_point);
		itemView.voteView.opposeText.setText(data.red_point);
		itemView.voteView.agreeScale.setText(data.blue_point_percent + "%");
		itemView.voteView.opposeScale.setText(data.red_point_percent + "%");
		itemView.voteView.progressBar.setProgress(data.blue_point_percent);
		// One vote per user: the sides stay enabled only while support is empty.
		boolean canVote = TextUtils.isEmpty(data.support);
		itemView.voteView.setOpinionViewState(data.support, canVote);
		itemView.voteView.agreeLayout.setOnClickListener(new VoteClickListener(itemView, data, "b"));
		itemView.voteView.opposeLayout.setOnClickListener(new VoteClickListener(itemView, data, "r"));

		itemView.clickView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SubjectItem subject = new SubjectItem();
				subject.id = "" + data.id;
				subject.title = data.title;
				Intent intent = new Intent(context, OpinionDetailActivity_.class);
				intent.putExtra("subject", subject);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		return itemView;
	}

	private class VoteClickListener implements View.OnClickListener {
		private final OpinionItemView itemView;
		private final OpinionData data;
		private final String supportId;

		VoteClickListener(OpinionItemView itemView, OpinionData data, String supportId) {
			this.itemView = itemView;
			this.data = data;
			this.supportId = supportId;
		}

		@Override
		public void onClick(View v) {
			if (opinionClickListener != null && TextUtils.isEmpty(data.support)) {
				opinionClickListener.onOpinionViewClick("" + data.id, supportId, itemView, data);
			}
		}
	}
}
