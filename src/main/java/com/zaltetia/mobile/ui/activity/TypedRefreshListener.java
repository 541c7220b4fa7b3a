package com.zaltetia.mobile.ui.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-down of a typed board list: the paging cursor goes back to the start and the first page
 * replaces the list.
 */
class TypedRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    private final TypedActListFragment fragment;

    TypedRefreshListener(TypedActListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.split = 0;
        fragment.loadActList("0", true);
    }
}
