package com.zaltetia.mobile.ui.welfare;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.adapter.main.MainListAdapter;
import com.zaltetia.mobile.biz.act.ActivityService;
import com.zaltetia.mobile.biz.act.res.BoardListRes;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.ui.base.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

/**
 * One page of the welfare pager: a pull-to-refresh list of welfare items. Subclasses give the
 * request for a page (numbered from 1) and the adapter; the next page loads when the end is reached
 * while the server says more remain ("N").
 */
@EFragment
public abstract class WelfareListPageFragment extends BaseFragment {

	protected PullToRefreshRecyclerView refreshView;
	protected ActivityService activityService;
	protected MainListAdapter adapter;

	private int currentPage;
	private String lastFlag;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		refreshView = (PullToRefreshRecyclerView) inflater.inflate(R.layout.welfare_list_page_layout, container, false);
		return refreshView;
	}

	@AfterViews
	protected void afterViews() {
		activityService = new ActivityService(attachedActivity.getApplicationContext());

		LinearLayoutManager layoutManager = new LinearLayoutManager(attachedActivity);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		refreshView.getRefreshableView().setLayoutManager(layoutManager);
		adapter = getListAdapter();
		refreshView.getRefreshableView().setAdapter(adapter);

		refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
			@Override
			public void onRefresh(PullToRefreshBase<RecyclerView> view) {
				loadWelfareList("1", true);
			}
		});
		refreshView.setOnLastItemVisiable(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				if ("N".equals(lastFlag)) {
					loadWelfareList((currentPage + 1) + "", false);
				}
			}
		});
		refreshView.setRefreshing();
	}

	protected MainListAdapter getListAdapter() {
		return new MainListAdapter();
	}

	protected abstract BoardListRes loadHomeList(String pageIndex);

	@Background
	protected void loadWelfareList(String pageIndex, boolean isRefresh) {
		try {
			afterLoadWelfareList(loadHomeList(pageIndex), isRefresh);
		} catch (ServiceException e) {
			// A null result still stops the refresh indicator.
			afterLoadWelfareList(null, isRefresh);
			e.printStackTrace();
		}
	}

	@UiThread
	protected void afterLoadWelfareList(BoardListRes res, boolean isRefresh) {
		refreshView.onRefreshComplete();
		if (res == null)
			return;
		if (res.errno == 0 && res.data != null) {
			currentPage = res.data.page;
			lastFlag = res.data.islast;
			adapter.updateActList(res.data.actinfo, !isRefresh);
		} else {
			attachedActivity.toast(res.errmsg, Toast.LENGTH_LONG);
		}
	}
}
