package com.zaltetia.mobile.ui.netmovie;

import android.support.v7.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-down of a web drama list: the first page (0) replaces the list.
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener<RecyclerView> {

    private final NetMovieListFragment fragment;

    RefreshListener(NetMovieListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        fragment.loading = true;
        fragment.loadDramaListData(0, true);
    }
}
