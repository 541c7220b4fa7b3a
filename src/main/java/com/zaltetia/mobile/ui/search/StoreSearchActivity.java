package com.zaltetia.mobile.ui.search;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.life.LifeCircleService;
import com.zaltetia.mobile.biz.life.res.LifeCircleRes;
import com.zaltetia.mobile.biz.location.LocationService;
import com.zaltetia.mobile.biz.search.SearchService;
import com.zaltetia.mobile.biz.search.res.SearchCountRes;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.ui.activity.adapter.ActStoreAdapter;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.widget.TableView;
import com.zaltetia.mobile.widget.input.InputEditText;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Search from the life circle: the stores matching the keyword, nearest first, page by page, and
 * above them how many boards and users match (tapping a row opens that result list).
 */
@EActivity(resName = "store_search_layout")
public class StoreSearchActivity extends BaseActivity implements View.OnClickListener {
	@ViewById(resName = "searchEdit")
	protected InputEditText searchEdit;
	@ViewById(resName = "cancelButton")
	protected TextView cancelButton;
	@ViewById(resName = "searchResultViews")
	protected View resultViews;
	@ViewById(resName = "searchTipViews")
	protected View storeTipViews;
	@ViewById(resName = "boardNoView")
	protected TableView boardNoView;
	@ViewById(resName = "searchEmptyViews")
	protected View storeEmptyViews;
	@ViewById(resName = "userNoView")
	protected TableView userNoView;
	@ViewById(resName = "actListView")
	protected PullToRefreshListView actListView;

	protected String keyword;

	private SearchService searchService;
	private LifeCircleService lifeCircleService;
	private LocationService locationManager;
	private ActStoreAdapter adapter;
	/** Page of the last non-empty result; load-more asks for the next one while isLast is "N". */
	private int page;
	private String isLast;

	@AfterViews
	protected void afterViews() {
		searchService = new SearchService(getApplicationContext());
		lifeCircleService = new LifeCircleService(getApplicationContext());
		locationManager = LocationService.getInstance(getApplicationContext());

		adapter = new ActStoreAdapter(this);
		actListView.setAdapter(adapter);

		searchEdit.getEtContent().setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchEdit.getEtContent().setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId != EditorInfo.IME_ACTION_SEARCH) {
					return false;
				}
				String text = v.getText().toString().trim();
				// An empty keyword starts no search.
				if (!TextUtils.isEmpty(text)) {
					keyword = text;
					closeInputMethodPanel(v);
					showProgressDialog("");
					searchCount();
					actListView.setRefreshing();
				}
				return true;
			}
		});
		actListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getSearchCount(false, 1, 0, keyword);
			}
		});
		actListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				if ("N".equals(isLast)) {
					getSearchCount(true, page + 1, 0, keyword);
				}
			}
		});
		boardNoView.setOnClickListener(this);
		userNoView.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		showInputMethodPannel(searchEdit.getEtContent());
	}

	@Background
	protected void searchCount() {
		try {
			afterSearchCount(searchService.searchCount(keyword));
		} catch (ServiceException e) {
			afterSearchCount(null);
			e.printStackTrace();
		}
	}

	@UiThread
	protected void afterSearchCount(SearchCountRes res) {
		dismissProgressDialog();
		if (res == null)
			return;
		if (res.errno == 0) {
			// The rows show only when something matches, e.g. 3 boards gives "3个结果".
			if (res.data.actlist_count > 0 || res.data.userlist_count > 0) {
				resultViews.setVisibility(View.VISIBLE);
				boardNoView.setRightText(res.data.actlist_count + "个结果");
				userNoView.setRightText(res.data.userlist_count + "个结果");
			} else {
				resultViews.setVisibility(View.GONE);
			}
		} else {
			toast(res.errmsg, Toast.LENGTH_LONG);
		}
	}

	@Background
	protected void getSearchCount(boolean isAppend, int pageNo, int orderId, String keyword) {
		BDLocation loc = locationManager.getCachedLocation();
		String lat = loc.getLatitude() + "";
		String lon = loc.getLongitude() + "";
		// Double.MIN_VALUE means no cached fix: the search goes without coordinates.
		if (loc.getLatitude() == Double.MIN_VALUE) {
			lat = null;
			lon = null;
		}
		try {
			afterSearchCounts(isAppend, lifeCircleService.getLifeBusinessList(lat, lon, pageNo, orderId, keyword));
		} catch (ServiceException e) {
			afterSearchCounts(false, null);
			e.printStackTrace();
		}
	}

	@UiThread
	protected void afterSearchCounts(boolean isAppend, LifeCircleRes res) {
		actListView.onRefreshComplete();
		if (res == null)
			return;
		if (res.errno == 0) {
			storeTipViews.setVisibility(View.GONE);
			if (res.data.list != null && res.data.list.size() > 0) {
				page = res.data.page;
				isLast = res.data.islast;
				actListView.setVisibility(View.VISIBLE);
				storeEmptyViews.setVisibility(View.GONE);
				adapter.updateListView(isAppend, res.data.list);
			} else if (!isAppend) {
				actListView.setVisibility(View.GONE);
				storeEmptyViews.setVisibility(View.VISIBLE);
			}
		} else {
			toast(res.errmsg, Toast.LENGTH_LONG);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.boardNoView:
				intent = new Intent(this, SearchBoardResultActivity_.class);
				intent.putExtra("keyword", keyword);
				startActivity(intent);
				break;
			case R.id.userNoView:
				intent = new Intent(this, SearchUserResultActivity_.class);
				intent.putExtra("keyword", keyword);
				startActivity(intent);
				break;
			case R.id.cancelButton:
				closeInputMethodPanel(searchEdit.getEtContent());
				finish();
				break;
		}
	}
}
