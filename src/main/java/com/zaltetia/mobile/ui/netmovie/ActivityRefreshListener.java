package com.zaltetia.mobile.ui.netmovie;

import android.support.v7.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-down of the subscribed dramas: the first page (0) replaces the list.
 */
class ActivityRefreshListener implements PullToRefreshBase.OnRefreshListener<RecyclerView> {

    private final SubscribeListActivity activity;

    ActivityRefreshListener(SubscribeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        activity.loading = true;
        activity.page = 0;
        activity.loadSubscribeListData();
    }
}
