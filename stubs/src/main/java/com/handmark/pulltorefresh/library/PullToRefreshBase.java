package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the in-house fork of Chris Banes' Android-PullToRefresh library (PullToRefreshBase),
 * which Maven Central does not serve as a jar or aar. The refreshable view sits inside a vertical
 * LinearLayout; there is no pull gesture or header animation. setRefreshing() calls the refresh
 * listener on the next pass of the main loop (where the library's header would have scrolled into
 * view), and onRefreshComplete() ends the refreshing state.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED,
		PULL_FROM_START
	}

	public enum AnimationStyle {
		ROTATE
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	private Mode mMode = Mode.PULL_FROM_START;
	private boolean mRefreshing;
	private OnRefreshListener<T> mOnRefreshListener;
	T mRefreshableView;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public PullToRefreshBase(Context context, Mode mode) {
		super(context);
		mMode = mode;
		init(context, null);
	}

	public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
		this(context, mode);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/** Creates the view this layout wraps; called once from the constructor. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	/** Enters the refreshing state (if not already in it) and calls the refresh listener. */
	public final void setRefreshing() {
		if (!mRefreshing) {
			mRefreshing = true;
			post(new Runnable() {
				@Override
				public void run() {
					if (mOnRefreshListener != null) {
						mOnRefreshListener.onRefresh(PullToRefreshBase.this);
					}
				}
			});
		}
	}

	public final boolean isRefreshing() {
		return mRefreshing;
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
	}
}
