/*
 * Pull-to-refresh list with no behaviour of its own: each of its four constructors forwards its
 * arguments unchanged to PullToRefreshListView, so it acts exactly like its parent.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

public class PullToRefreshTopScaleListView extends PullToRefreshListView {

    public PullToRefreshTopScaleListView(Context context) {
		super(context);
	}

	public PullToRefreshTopScaleListView(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshTopScaleListView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}

	public PullToRefreshTopScaleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
