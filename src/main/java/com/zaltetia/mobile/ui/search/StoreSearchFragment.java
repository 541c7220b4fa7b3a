/*
 * Shows store search results for a keyword in a pull-to-refresh list, one page at a time. A
 * keyword arrives through updateResult, which clears the adapter and starts a refresh. The refresh
 * listener then loads page 1, and the last-item listener appends the next page while the server
 * reports more. getSearchCount runs off the UI thread with the cached location and hands its
 * result to afterSearchCounts, which updates the list, the empty and tip views, and the page and
 * isLast state that the next append reads.
 */
package com.zaltetia.mobile.ui.search;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.baidu.location.BDLocation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.adapter.activity.ActStoreAdapter;
import com.zaltetia.mobile.biz.life.LifeCircleService;
import com.zaltetia.mobile.biz.life.res.LifeCircleRes;
import com.zaltetia.mobile.biz.location.LocationService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.ui.base.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.store_search_layout)
public class StoreSearchFragment extends BaseFragment implements SearchResultListener {
	@ViewById(resName = "actListView")
	protected PullToRefreshRecyclerView listView;
	@ViewById(resName = "searchEmptyViews")
	protected View emptyView;
	@ViewById(resName = "searchTipViews")
	protected View tipView;
	protected ActStoreAdapter adapter;

	protected String keyword;
	private LifeCircleService lifeCircleService;
	private LocationService locationManager;
	/**
	 * Page number from the last non-empty response; the next append asks for page + 1.
	 */
	private int page;
	/**
	 * Last-page flag from the last non-empty response. Appending happens only while it is exactly
	 * "N", so the initial null blocks it until a page arrives.
	 */
	private String isLast;

	@AfterViews
	protected void afterViews() {
		// Both services take the application context, so they are built once the fragment is
		// attached and before any listener can call getSearchCount.
		this.lifeCircleService = new LifeCircleService(this.attachedActivity.getApplicationContext());
		this.locationManager = LocationService.getInstance(this.attachedActivity.getApplicationContext());
		this.setupRecyclerView();
		this.setupListeners();
	}

	private void setupListeners() {
		this.listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
			@Override
			public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
				// A pull always restarts at page 1 and replaces the list rather than appending to
				// it.
				getSearchCount(false, 1, 0, keyword);
			}
		});
		this.listView.setOnLastItemVisiable(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// This match is case-sensitive, so "n" or null stops paging, while noMoreData
				// below compares "Y" ignoring case.
				if ("N".equals(isLast)) {
					getSearchCount(true, page + 1, 0, keyword);
				}
			}
		});
	}

	private void setupRecyclerView() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(this.attachedActivity.getApplicationContext());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		this.listView.getRefreshableView().setLayoutManager(layoutManager);
		this.adapter = new ActStoreAdapter(this.attachedActivity);
		this.listView.getRefreshableView().setAdapter(this.adapter);
	}

	@Background
	protected void getSearchCount(boolean isAppend, int pageNo, int orderId, String keyword) {
		// The coordinates become decimal strings by concatenation. A latitude equal to
		// Double.MIN_VALUE is treated as no location, and then both are sent as null.
		BDLocation loc = locationManager.getCachedLocation();
		String lat = loc.getLatitude() + "";
		String lon = loc.getLongitude() + "";
		if (loc.getLatitude() == Double.MIN_VALUE) {
			lat = null;
			lon = null;
		}
		try {
			LifeCircleRes res = this.lifeCircleService.getLifeBusinessList(lat, lon, pageNo, orderId, keyword);
			afterSearchCounts(isAppend, res);
		} catch (ServiceException e) {
			// Deliver a null result so the refresh spinner still stops.
			afterSearchCounts(false, null);
			e.printStackTrace();
		}
	}

	@UiThread
	protected void afterSearchCounts(boolean isAppend, LifeCircleRes res) {
		// Returns before onRefreshComplete, so the views of a finishing activity are left
		// untouched.
		if (this.attachedActivity.isFinishing()) {
			return;
		}
		this.listView.onRefreshComplete();
		if (res != null) {
			// A non-zero errno only stops the spinner; the list, empty and tip views keep their
			// current state.
			if (res.errno == 0) {
				// On an empty page, page and isLast are left as they were. For a non-append load
				// the empty view is shown instead of the list.
				if (res.data.list.size() > 0) {
					this.page = res.data.page;
					this.isLast = res.data.islast;
					this.listView.setVisibility(View.VISIBLE);
					this.listView.getRefreshableView().setVisibility(View.VISIBLE);
					this.emptyView.setVisibility(View.GONE);
					// Example: islast "y" sets noMoreData to true, and the last-item listener also
					// stops, since "y" is not "N".
					this.adapter.noMoreData = "Y".equalsIgnoreCase(this.isLast);

					this.adapter.updateListView(isAppend, res.data.list, null);
				} else if (!isAppend) {
					this.listView.setVisibility(View.GONE);
					this.emptyView.setVisibility(View.VISIBLE);
				}
				this.tipView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void updateResult(String text) {
		keyword = text;
		this.adapter.clearStoreList();
		// An empty or null keyword leaves the list cleared and sends no request.
		if (!TextUtils.isEmpty(text)) {
			listView.setRefreshing();
		}
	}
}
