package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Stand-in for the PullToRefresh fork's PullToRefreshListView, with the fork's "loading more"
 * footer: addFooterLoadingView() puts it under the list, setFooterViewVisiable() hides or shows
 * its content, removeFooterLoadingView() takes it away again.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	private LoadingFooter mFooterLoadingView;
	private boolean mFooterAdded;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshListView(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshListView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}

	/** Makes the ListView this view wraps; subclasses return their own ListView subclass. */
	protected ListView createListView(Context context, AttributeSet attrs) {
		return new ListView(context, attrs);
	}

	@Override
	protected final ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = createListView(context, attrs);
		lv.setId(android.R.id.list);
		return lv;
	}

	/** Adds the loading footer under the list (once) and shows its loading content. */
	public void addFooterLoadingView() {
		if (mFooterLoadingView == null) {
			mFooterLoadingView = new LoadingFooter(getContext());
		}
		if (!mFooterAdded) {
			mRefreshableView.addFooterView(mFooterLoadingView, null, false);
			mFooterAdded = true;
		}
		mFooterLoadingView.showLoading();
		mFooterLoadingView.setContentVisible(true);
	}

	public void removeFooterLoadingView() {
		removeFooterLoadingView(false);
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
			mFooterLoadingView.showEnd();
			mFooterLoadingView.setContentVisible(true);
		} else {
			mRefreshableView.removeFooterView(mFooterLoadingView);
			mFooterAdded = false;
		}
	}

	public void setFooterViewVisiable(boolean visible) {
		if (mFooterLoadingView != null) {
			mFooterLoadingView.setContentVisible(visible);
		}
	}
}
