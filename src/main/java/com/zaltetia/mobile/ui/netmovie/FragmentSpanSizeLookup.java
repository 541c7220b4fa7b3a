package com.zaltetia.mobile.ui.netmovie;

import android.support.v7.widget.GridLayoutManager;

/**
 * Grid of a web drama list: headers and the loading row take the whole width, dramas one column.
 */
class FragmentSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final NetMovieListFragment fragment;
    private final GridLayoutManager layoutManager;

    FragmentSpanSizeLookup(NetMovieListFragment fragment, GridLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        return fragment.adapter.isHeader(position) || fragment.adapter.isFooter(position)
                ? layoutManager.getSpanCount() : 1;
    }
}
