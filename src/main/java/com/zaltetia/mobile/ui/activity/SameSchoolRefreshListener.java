package com.zaltetia.mobile.ui.activity;

import android.support.v7.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-down of the school notice list: the paging cursor goes back to the start and the first page
 * replaces the list.
 */
class SameSchoolRefreshListener implements PullToRefreshBase.OnRefreshListener<RecyclerView> {

    private final SameSchoolActActivity activity;

    SameSchoolRefreshListener(SameSchoolActActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        activity.split = 0;
        activity.loadActList("0", true);
    }
}
