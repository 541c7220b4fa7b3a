package com.zaltetia.mobile.loader;

import android.view.View;

/**
 * Shows and hides a list's header view (e.g. the tab row over the topic pages) as the user
 * scrolls.
 */
public class FooterLoader {
	private final View headerView;

	public FooterLoader(View headerView) {
		this.headerView = headerView;
	}

	public void showHeader() {
		if (headerView.getVisibility() != View.VISIBLE) {
			headerView.setVisibility(View.VISIBLE);
		}
	}

	public void hideHeader() {
		if (headerView.getVisibility() != View.GONE) {
			headerView.setVisibility(View.GONE);
		}
	}
}
