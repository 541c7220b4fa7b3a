package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Part of the PullToRefresh fork stand-in: the "loading more" footer row that
 * addFooterLoadingView() puts under a list. Its content can be hidden while the row stays in the
 * list (setFooterViewVisiable), or switched to an end-of-list note.
 */
class LoadingFooter extends FrameLayout {

	private final LinearLayout mContent;
	private final ProgressBar mProgress;
	private final TextView mText;

	LoadingFooter(Context context) {
		super(context);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		mContent = new LinearLayout(context);
		mContent.setOrientation(LinearLayout.HORIZONTAL);
		mContent.setGravity(Gravity.CENTER);
		mContent.setPadding(pad, pad, pad, pad);
		mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mContent.addView(mProgress);
		mText = new TextView(context);
		mText.setPadding(pad, 0, 0, 0);
		mContent.addView(mText);
		addView(mContent, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		showLoading();
	}

	void showLoading() {
		mProgress.setVisibility(View.VISIBLE);
		mText.setText("正在加载...");
	}

	void showEnd() {
		mProgress.setVisibility(View.GONE);
		mText.setText("没有更多了");
	}

	void setContentVisible(boolean visible) {
		mContent.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
