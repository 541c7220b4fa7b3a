package com.zaltetia.mobile.ui.activity;

import com.huewu.pla.lib.MultiColumnPullToRefreshListView;

/**
 * Pull-down of a board list: the list is emptied and the first page is loaded from the server.
 */
class ActRefreshListener implements MultiColumnPullToRefreshListView.OnRefreshListener {

	private final SchoolActFragment fragment;

	ActRefreshListener(SchoolActFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.splitPage = 0;
		// The loaded page is added to the rows (a cached page replaces them), so the old rows go
		// first.
		fragment.adapter.updateActList(true, null);
		fragment.loadActList("", "", false, "", "0");
	}
}
