package com.zaltetia.mobile.ui.netmovie;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Search results: when the last row comes into view, no search is running and the last page is
 * not in ("y"), the next page is asked for.
 */
class ScrollLoadListener extends RecyclerView.OnScrollListener {

    private final DramaSearchActivity activity;

    ScrollLoadListener(DramaSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        GridLayoutManager layoutManager = activity.layoutManager;
        int itemCount = layoutManager.getItemCount();
        if (dy > 0 && itemCount > 0 && layoutManager.findLastVisibleItemPosition() == itemCount - 1
                && !activity.isSearching && !"y".equalsIgnoreCase(activity.lastFlag)) {
            activity.searchListByKW(activity.page + 1);
        }
    }
}
