package com.huewu.pla.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the in-house fork of PinterestLikeAdapterView's MultiColumnPullToRefreshListView
 * (com.huewu.pla.lib, not served on Maven Central). The items are laid out in one column (a plain
 * ListView) and there is no pull gesture: setState(State.REFRESHING) starts a refresh and calls the
 * refresh listener, onRefreshComplete() ends it. It has the fork's "loading more" footer row.
 */
public class MultiColumnPullToRefreshListView extends ListView {

	/** The refresh state. */
	public enum State {
		PULL_TO_REFRESH,
		REFRESHING
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	private State mState = State.PULL_TO_REFRESH;
	private OnRefreshListener mOnRefreshListener;
	private LinearLayout mFooterLoadingView;
	private ProgressBar mFooterProgress;
	private TextView mFooterText;
	private boolean mFooterAdded;

	public MultiColumnPullToRefreshListView(Context context) {
		super(context);
	}

	public MultiColumnPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	/** Moving into REFRESHING calls the refresh listener. */
	public void setState(State state) {
		if (state == mState) {
			return;
		}
		mState = state;
		if (state == State.REFRESHING && mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh();
		}
	}

	public void onRefreshComplete() {
		mState = State.PULL_TO_REFRESH;
	}

	/** Adds the loading footer under the list (once) and shows it. */
	public void addFooterLoadingView() {
		if (mFooterLoadingView == null) {
			Context context = getContext();
			int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
			mFooterLoadingView = new LinearLayout(context);
			mFooterLoadingView.setGravity(Gravity.CENTER);
			mFooterLoadingView.setPadding(pad, pad, pad, pad);
			mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			mFooterLoadingView.addView(mFooterProgress);
			mFooterText = new TextView(context);
			mFooterText.setPadding(pad, 0, 0, 0);
			mFooterLoadingView.addView(mFooterText);
		}
		if (!mFooterAdded) {
			addFooterView(mFooterLoadingView, null, false);
			mFooterAdded = true;
		}
		mFooterText.setText("正在加载...");
		setFooterViewVisiable(true);
		mFooterProgress.setVisibility(View.VISIBLE);
	}

	/**
	 * Takes the loading footer off the list. With showEnd the row stays and shows an end-of-list
	 * note instead.
	 */
	public void removeFooterLoadingView(boolean showEnd) {
		if (mFooterLoadingView == null || !mFooterAdded) {
			return;
		}
		if (showEnd) {
			setFooterViewVisiable(true);
			mFooterProgress.setVisibility(View.GONE);
			mFooterText.setText("没有更多了");
		} else {
			removeFooterView(mFooterLoadingView);
			mFooterAdded = false;
		}
	}

	public void setFooterViewVisiable(boolean visible) {
		if (mFooterLoadingView != null) {
			for (int i = 0; i < mFooterLoadingView.getChildCount(); i++) {
				mFooterLoadingView.getChildAt(i).setVisibility(visible ? View.VISIBLE : View.GONE);
			}
		}
	}
}
