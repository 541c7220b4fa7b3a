package com.zaltetia.mobile.ui.search;

import android.widget.Toast;

import com.zaltetia.mobile.biz.search.SearchService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.school.CampusUser;
import com.zaltetia.mobile.model.res.school.CampusUserListRes;
import com.zaltetia.mobile.ui.bbs.person.BaseCampusUserListActivity;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

/**
 * Every user matching the "keyword" extra, page by page from page 1; a tap opens the user's page.
 */
@EActivity(resName = "topic_common_list")
public class SearchUserResultActivity extends BaseCampusUserListActivity<CampusUser> {

	private SearchService searchService;
	private String keyword;
	private int page;

	@Override
	protected void afterViews() {
		searchService = new SearchService(getApplicationContext());
		keyword = getIntent().getStringExtra("keyword");
		super.afterViews();
		userListView.setRefreshing();
	}

	@Override
	protected void initViews() {
		titleBar.getTitleTextView().setText(keyword);
	}

	@Override
	protected void onListRefresh() {
		loadUserList(1, false);
	}

	@Override
	protected void getNextPage(CampusUser last) {
		loadUserList(page + 1, true);
	}

	@Background
	protected void loadUserList(int pageNo, boolean append) {
		try {
			afterLoadUserList(searchService.searchUserList(keyword, pageNo + ""), append);
		} catch (ServiceException e) {
			afterLoadUserList(null, append);
			e.printStackTrace();
		}
	}

	@UiThread
	protected void afterLoadUserList(CampusUserListRes res, boolean append) {
		userListView.onRefreshComplete();
		if (res == null)
			return;
		if (res.errno == 0) {
			isLast = res.data.islast;
			if (res.data.page != null) {
				page = Integer.parseInt(res.data.page);
			}
			if ("N".equals(isLast)) {
				userListView.addFooterLoadingView();
			} else {
				userListView.removeFooterLoadingView(false);
			}
			adapter.updateListData(res.data.userlist, append);
		} else {
			toast(res.errmsg, Toast.LENGTH_SHORT);
		}
	}
}
