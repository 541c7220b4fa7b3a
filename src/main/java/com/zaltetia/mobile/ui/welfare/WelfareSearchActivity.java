package com.zaltetia.mobile.ui.welfare;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.zaltetia.mobile.adapter.main.MainListAdapter;
import com.zaltetia.mobile.biz.act.res.BoardListRes;
import com.zaltetia.mobile.biz.search.SearchService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.ui.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Search of the welfare list, opened from the welfare page's search box: the welfare items
 * matching the typed keyword, page by page from page 1.
 */
@EActivity(resName = "welfare_search_layout")
public class WelfareSearchActivity extends BaseActivity {

	@ViewById(resName = "searchEdit")
	protected EditText searchEdit;
	@ViewById(resName = "cancelButton")
	protected TextView cancelButton;
	@ViewById(resName = "searchResultList")
	protected PullToRefreshRecyclerView resultList;
	@ViewById(resName = "searchEmptyViews")
	protected View emptyView;

	private SearchService searchService;
	private MainListAdapter adapter;
	private String keyword;
	private int page;
	private String lastFlag;

	@AfterViews
	protected void afterViews() {
		searchService = new SearchService(getApplicationContext());
		adapter = new MainListAdapter();
		resultList.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
		resultList.getRefreshableView().setAdapter(adapter);

		searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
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
					resultList.setRefreshing();
				}
				return true;
			}
		});
		resultList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
			@Override
			public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
				searchWelfare(1, false);
			}
		});
		resultList.setOnLastItemVisiable(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				if ("N".equals(lastFlag)) {
					searchWelfare(page + 1, true);
				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeInputMethodPanel(searchEdit);
				finish();
			}
		});
	}

	@Background
	protected void searchWelfare(int pageNo, boolean append) {
		try {
			afterSearchWelfare(searchService.searchActlist(keyword, pageNo + ""), append);
		} catch (ServiceException e) {
			afterSearchWelfare(null, append);
			e.printStackTrace();
		}
	}

	@UiThread
	protected void afterSearchWelfare(BoardListRes res, boolean append) {
		resultList.onRefreshComplete();
		if (res == null)
			return;
		if (res.errno == 0 && res.data != null) {
			page = res.data.page;
			lastFlag = res.data.islast;
			adapter.updateActList(res.data.actinfo, append);
			boolean empty = !append && (res.data.actinfo == null || res.data.actinfo.isEmpty());
			emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
		} else {
			toast(res.errmsg, Toast.LENGTH_LONG);
		}
	}
}
