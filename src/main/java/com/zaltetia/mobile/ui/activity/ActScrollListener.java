package com.zaltetia.mobile.ui.activity;

import android.widget.AbsListView;

/**
 * Loads the next page of a board list when its last row comes into view and the server said more
 * remain ("N"). The flag is cleared until that page answers, so one page is asked for once.
 */
class ActScrollListener implements AbsListView.OnScrollListener {

	private final SchoolActFragment fragment;

	ActScrollListener(SchoolActFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& "N".equals(fragment.isLastFlag)) {
			fragment.isLastFlag = null;
			fragment.loadActList("", "", false, "", "" + fragment.splitPage);
		}
	}
}
