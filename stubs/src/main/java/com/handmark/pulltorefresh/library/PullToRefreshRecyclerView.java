package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the PullToRefresh fork's PullToRefreshRecyclerView: wraps a RecyclerView and
 * reports, once scrolling stops, that the adapter's last item is in view.
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

	private OnLastItemVisibleListener mOnLastItemVisibleListener;

	public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
		RecyclerView recyclerView = new RecyclerView(context, attrs);
		// Its own id, so it does not share the id (and saved state) of this layout.
		recyclerView.setId(View.generateViewId());
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView rv, int newState) {
				if (newState == RecyclerView.SCROLL_STATE_IDLE && mOnLastItemVisibleListener != null
						&& isLastItemVisible(rv)) {
					mOnLastItemVisibleListener.onLastItemVisible();
				}
			}
		});
		return recyclerView;
	}

	private static boolean isLastItemVisible(RecyclerView rv) {
		RecyclerView.Adapter<?> adapter = rv.getAdapter();
		if (adapter == null || adapter.getItemCount() == 0 || rv.getChildCount() == 0) {
			return false;
		}
		View lastChild = rv.getChildAt(rv.getChildCount() - 1);
		return rv.getChildAdapterPosition(lastChild) >= adapter.getItemCount() - 1;
	}

	public final void setOnLastItemVisiable(OnLastItemVisibleListener listener) {
		mOnLastItemVisibleListener = listener;
	}
}
