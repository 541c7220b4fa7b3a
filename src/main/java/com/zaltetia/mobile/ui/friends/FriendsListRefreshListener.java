package com.zaltetia.mobile.ui.friends;

import android.support.v7.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-down of the friends list: the newest page replaces the list.
 */
class FriendsListRefreshListener implements PullToRefreshBase.OnRefreshListener<RecyclerView> {

	private final FriendsListFragment fragment;

	FriendsListRefreshListener(FriendsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		fragment.loadFriendListData("", false);
	}
}
