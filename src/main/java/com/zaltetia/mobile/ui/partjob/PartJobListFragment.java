package com.zaltetia.mobile.ui.partjob;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.partjob.PartJobService;
import com.zaltetia.mobile.biz.partjob.res.PartJobListRes;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.ui.base.BaseFragment;
import com.zaltetia.mobile.ui.partjob.adapter.PartJobListAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Part-time jobs of one category ("jobType" argument; none means all), loaded page by page from
 * page 0. A pull reloads page 0; reaching the end loads the next page until the server marks the
 * last one ("y").
 */
@EFragment(R.layout.partjob_list_fragment_layout)
public class PartJobListFragment extends BaseFragment {

	@ViewById(R.id.partJobList)
	protected PullToRefreshRecyclerView refreshList;

	protected PartJobService partJobService;
	protected PartJobListAdapter adapter;

	private String jobType;
	private int page;
	private boolean isLastPage;

	@AfterViews
	protected void afterViews() {
		partJobService = new PartJobService(attachedActivity.getApplicationContext());
		jobType = getArguments() == null ? "" : getArguments().getString("jobType", "");

		adapter = new PartJobListAdapter(attachedActivity, true, PartJobListAdapter.ListType.TYPE_NORMAL);
		RecyclerView recyclerView = refreshList.getRefreshableView();
		recyclerView.setLayoutManager(new LinearLayoutManager(attachedActivity));
		recyclerView.setAdapter(adapter);
		recyclerView.addItemDecoration(new CategoryItemDecoration(attachedActivity, adapter));

		refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
			@Override
			public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
				loadPartJobData(0);
			}
		});
		refreshList.setOnLastItemVisiable(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				if (!isLastPage) {
					loadPartJobData(page + 1);
				}
			}
		});
		refreshList.setRefreshing();
	}

	@Background
	protected void loadPartJobData(int page) {
		try {
			afterLoadPartJobData(partJobService.getPartJobList(jobType, "" + page), page > 0);
		} catch (ServiceException e) {
			// A null result still stops the refresh indicator.
			afterLoadPartJobData(null, page > 0);
			e.printStackTrace();
		}
	}

	@UiThread
	protected void afterLoadPartJobData(PartJobListRes res, boolean loadMore) {
		refreshList.onRefreshComplete();
		if (res == null)
			return;
		if (res.errno == 0 && res.data != null) {
			page = res.data.page;
			isLastPage = "y".equalsIgnoreCase(res.data.islast);
			adapter.isLastPage = isLastPage;
			adapter.updateJobListData(res.data.list, loadMore);
		} else {
			attachedActivity.toast(res.errmsg, Toast.LENGTH_LONG);
		}
	}

	/**
	 * Spacing around job items: an outer margin at the list's sides and a small gap below each item.
	 * In a grid, the left column gets the outer margin on its left, the right column on its right;
	 * items spanning the whole row (such as the loading footer) get none.
	 */
	public static class CategoryItemDecoration extends RecyclerView.ItemDecoration {
		private int spacing;
		private int smallSpacing;
		private PartJobListAdapter adapter;

		public CategoryItemDecoration(@NonNull Context context, PartJobListAdapter adapter) {
			this.spacing = context.getResources().getDimensionPixelSize(R.dimen.view_margin_10);
			this.smallSpacing = context.getResources().getDimensionPixelSize(R.dimen.view_small_padding);
			this.adapter = adapter;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			super.getItemOffsets(outRect, view, parent, state);
			int position = parent.getChildAdapterPosition(view);
			if (position == RecyclerView.NO_POSITION || position >= adapter.getItemCount()) {
				return;
			}
			RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
			if (layoutManager instanceof GridLayoutManager) {
				GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
				int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
				if (params.getSpanSize() == spanCount) {
					return;
				}
				if (params.getSpanIndex() == 0) {
					outRect.set(spacing, 0, smallSpacing / 2, smallSpacing);
				} else {
					outRect.set(smallSpacing / 2, 0, spacing, smallSpacing);
				}
			} else {
				outRect.set(spacing, 0, spacing, smallSpacing);
			}
		}
	}
}
