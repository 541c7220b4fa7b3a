package com.zaltetia.mobile.ui.search;

import com.zaltetia.mobile.biz.act.res.BoardListRes;
import com.zaltetia.mobile.biz.search.SearchService;
import com.zaltetia.mobile.ui.activity.CommonActBaseActivity;

import org.androidannotations.annotations.EActivity;

/**
 * Every activity matching the "keyword" extra, as a paged activity list.
 */
@EActivity(resName = "act_filter_result_layout")
public class SearchBoardResultActivity extends CommonActBaseActivity {

	private SearchService searchService;
	private String keyword;

	@Override
	protected void afterViews() {
		// Set before the base setup, which may start the first load.
		searchService = new SearchService(getApplicationContext());
		keyword = getIntent().getStringExtra("keyword");
		super.afterViews();
		titleBar.setTitleText(keyword);
		listView.setRefreshing();
	}

	@Override
	protected BoardListRes getActList(String last, boolean isRefresh) {
		return searchService.searchActlist(keyword, last);
	}
}
