package com.zaltetia.mobile.ui.friends;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * End of the friends list: unless a page is loading or the last one is in ("y"), the posts older
 * than the last one shown are added. A list with no posts has one row, the empty view.
 */
class FriendsListLastItemVisibleListener implements PullToRefreshBase.OnLastItemVisibleListener {

	private final FriendsListFragment fragment;

	FriendsListLastItemVisibleListener(FriendsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLastItemVisible() {
		if (!fragment.loading && !"y".equalsIgnoreCase(fragment.isLastPage) && fragment.adapter.getItemCount() > 1) {
			fragment.loadFriendListData("" + fragment.adapter.getLastItem().socialid, true);
		}
	}
}
