package com.zaltetia.mobile.ui.friends;

import android.support.v7.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-down of the user's own friends posts: the newest page replaces the list.
 */
class MySocializeRefreshListener implements PullToRefreshBase.OnRefreshListener<RecyclerView> {

	private final MySocializeListActivity activity;

	MySocializeRefreshListener(MySocializeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		activity.loadSocializeList("", false);
	}
}
