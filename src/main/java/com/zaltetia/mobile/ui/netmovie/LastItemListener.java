package com.zaltetia.mobile.ui.netmovie;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * End of a web drama list: unless a page is loading or the last one is in, the next page is added.
 */
class LastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {

    private final NetMovieListFragment fragment;

    LastItemListener(NetMovieListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLastItemVisible() {
        if (!fragment.loading && !fragment.adapter.noMore) {
            fragment.loading = true;
            fragment.loadDramaListData(fragment.page + 1, false);
        }
    }
}
