package com.zaltetia.mobile.ui.netmovie;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * End of the subscribed dramas: unless a page is loading or the last one is in, the next page is
 * added.
 */
class ActivityLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {

    private final SubscribeListActivity activity;

    ActivityLastItemListener(SubscribeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        if (!activity.loading && !activity.adapter.noMore) {
            activity.loading = true;
            activity.page++;
            activity.loadSubscribeListData();
        }
    }
}
