package com.zaltetia.mobile.ui.netmovie;

import android.support.v7.widget.GridLayoutManager;

/**
 * Grid of drama search results: headers and the loading row take the whole width, dramas one
 * column.
 */
class SpanSizeLookupImpl extends GridLayoutManager.SpanSizeLookup {

    private final DramaSearchActivity activity;

    SpanSizeLookupImpl(DramaSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        return activity.adapter.isHeader(position) || activity.adapter.isFooter(position)
                ? activity.layoutManager.getSpanCount() : 1;
    }
}
