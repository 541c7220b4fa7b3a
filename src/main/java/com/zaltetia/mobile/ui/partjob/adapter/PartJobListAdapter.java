package com.zaltetia.mobile.ui.partjob.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.adapter.base.LoadingViewHolder;
import com.zaltetia.mobile.biz.partjob.res.PartJobItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Part-time jobs: title, salary and source. A full list (its own screen) ends with the loading
 * row, which shows the end view once isLastPage is set; a section of another page has none.
 */
public class PartJobListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public enum ListType {
		TYPE_NORMAL
	}

	private static final int TYPE_ITEM = 0;
	private static final int TYPE_FOOTER = 1;

	private Context context;
	private boolean fullList;
	private ListType listType;
	private List<PartJobItem> jobList = new ArrayList<PartJobItem>();
	/**
	 * Set by the screen from the server's islast before each update.
	 */
	public boolean isLastPage;

	public PartJobListAdapter(Context context, boolean fullList, ListType listType) {
		this.context = context;
		this.fullList = fullList;
		this.listType = listType;
	}

	/**
	 * loadMore adds a page after the rows; otherwise the rows are replaced. Null adds nothing.
	 */
	public void updateJobListData(List<PartJobItem> list, boolean loadMore) {
		if (!loadMore) {
			jobList.clear();
		}
		if (list != null) {
			jobList.addAll(list);
		}
		notifyDataSetChanged();
	}

	/**
	 * True for the loading row, which spans the whole width of a grid.
	 */
	public boolean isFooter(int position) {
		return position >= jobList.size();
	}

	@Override
	public int getItemViewType(int position) {
		return isFooter(position) ? TYPE_FOOTER : TYPE_ITEM;
	}

	@Override
	public int getItemCount() {
		return jobList.size() + (fullList && jobList.size() > 0 ? 1 : 0);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(context);
		if (viewType == TYPE_FOOTER) {
			return new LoadingViewHolder(inflater.inflate(R.layout.loading_more_view, parent, false));
		}
		return new JobViewHolder(inflater.inflate(R.layout.part_job_list_item, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof LoadingViewHolder) {
			LoadingViewHolder loadingHolder = (LoadingViewHolder) holder;
			loadingHolder.loadingView.setVisibility(isLastPage ? View.GONE : View.VISIBLE);
			loadingHolder.loadingEndView.setVisibility(isLastPage ? View.VISIBLE : View.GONE);
			return;
		}
		JobViewHolder jobHolder = (JobViewHolder) holder;
		PartJobItem job = jobList.get(position);
		jobHolder.titleText.setText(job.title);
		jobHolder.salaryText.setText(job.salary);
		jobHolder.sourceText.setText(job.from_source);
	}

	static class JobViewHolder extends RecyclerView.ViewHolder {
		TextView titleText;
		TextView salaryText;
		TextView sourceText;

		JobViewHolder(View itemView) {
			super(itemView);
			titleText = (TextView) itemView.findViewById(R.id.jobTitle);
			salaryText = (TextView) itemView.findViewById(R.id.jobSalary);
			sourceText = (TextView) itemView.findViewById(R.id.jobSource);
		}
	}
}
