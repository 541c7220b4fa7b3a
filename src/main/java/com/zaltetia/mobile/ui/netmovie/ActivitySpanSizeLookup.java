package com.zaltetia.mobile.ui.netmovie;

import android.support.v7.widget.GridLayoutManager;

/**
 * Grid of the subscribed dramas: headers and the loading row take the whole width, dramas one
 * column.
 */
class ActivitySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final SubscribeListActivity activity;
    private final GridLayoutManager layoutManager;

    ActivitySpanSizeLookup(SubscribeListActivity activity, GridLayoutManager layoutManager) {
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        return activity.adapter.isHeader(position) || activity.adapter.isFooter(position)
                ? layoutManager.getSpanCount() : 1;
    }
}
