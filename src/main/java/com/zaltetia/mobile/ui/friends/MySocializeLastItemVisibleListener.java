package com.zaltetia.mobile.ui.friends;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * End of the user's own friends posts: unless a page is loading or the last one is in ("y"), the posts older
 * than the last one shown are added. A list with no posts has one row, the empty view.
 */
class MySocializeLastItemVisibleListener implements PullToRefreshBase.OnLastItemVisibleListener {

	private final MySocializeListActivity activity;

	MySocializeLastItemVisibleListener(MySocializeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		if (!activity.loading && !"y".equalsIgnoreCase(activity.isLastPage) && activity.adapter.getItemCount() > 1) {
			activity.loadSocializeList("" + activity.adapter.getLastItem().socialid, true);
		}
	}
}
