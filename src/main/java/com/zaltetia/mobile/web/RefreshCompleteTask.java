/*
 * A Runnable that, when run, tells the refresher owner's refresh view that its refresh has
 * finished.
 */
package com.zaltetia.mobile.web;

class RefreshCompleteTask implements Runnable {
	final FragmentRefresher refresher;

	RefreshCompleteTask(FragmentRefresher refresher) {
		this.refresher = refresher;
	}

	@Override
	public void run() {
		refresher.owner.refreshView.onRefreshComplete();
	}
}
