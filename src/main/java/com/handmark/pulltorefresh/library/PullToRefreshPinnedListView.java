/*
 * Pull-to-refresh list whose inner list is a PinnedHeaderListView instead of a plain ListView;
 * each constructor forwards its arguments unchanged to PullToRefreshListView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.zaltetia.listview.pinned.PinnedHeaderListView;

public class PullToRefreshPinnedListView extends PullToRefreshListView {

    public PullToRefreshPinnedListView(Context context) {
        super(context);
    }

    public PullToRefreshPinnedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshPinnedListView(Context context, Mode mode) {
        super(context, mode);
    }

    /**
     * Overriding this factory method swaps in the pinned-header list, and attrs are passed through
     * so layout attributes still apply to it.
     */
    @Override
    protected ListView createListView(Context context, AttributeSet attrs) {
        return new PinnedHeaderListView(context, attrs);
    }

}
