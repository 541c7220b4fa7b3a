/*
 * Shows the interest-based activity list and starts a refresh once the base class has set up the
 * views.
 */
package com.zaltetia.mobile.ui.activity;

import com.zaltetia.mobile.biz.act.res.BoardListRes;

import org.androidannotations.annotations.EActivity;

@EActivity(resName = "act_like_list_layout")
public class ActLikeListActivity extends CommonActBaseActivity {

	@Override
	protected void afterViews() {
		super.afterViews();
		
		listView.setRefreshing();
	}

	@Override
	protected BoardListRes getActList(String keyWord, boolean isRefresh) {
		// The first argument is always empty, the received keyWord goes in as the second argument,
		// and isRefresh is not used.
		return activityService.getInterestedActList("", keyWord);
	}

}
