/*
 * Shows a store's comments in a pull-to-refresh list and pages through them. afterViews reads the
 * store id from the intent, loads page "0" and then asks for the next page whenever the last item
 * becomes visible. updateLifeCircleComments fetches off the UI thread and passes the result to
 * afterGetComments, which runs on the UI thread and updates the page, the footer and the adapter.
 * The loading flag and page string are shared by both threads.
 */
package com.zaltetia.mobile.ui.partner;

import android.view.View;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.mobile.adapter.activity.ActStoreCommentAdapter;
import com.zaltetia.mobile.biz.life.LifeCircleService;
import com.zaltetia.mobile.biz.life.res.LifeCircleCommentListRes;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 商家所有评论信息列表
 *
 */
@EActivity(resName = "store_comment_layout")
public class StoreCommentListActivity extends BaseActivity {
	
	@ViewById(resName = "titlebar")
	protected TitleBar titleBar;
	
	@ViewById(resName = "commentListview")
	protected PullToRefreshListView commentListView;
	
	private ActStoreCommentAdapter commentAdapter;
	
	private LifeCircleService lifeCircleService;
	
	private String storeId;
	
	/**
	 * Last page number the server returned, kept as a string; the next request asks for this plus
	 * one.
	 */
	private String page = "0";
	
	/**
	 * Blocks a second next-page request while one is running, since the last item can report
	 * visible many times. It is set before the request is queued and cleared on the UI thread.
	 */
	private boolean loading;
	
	@AfterViews
	protected void afterViews() {
		lifeCircleService = new LifeCircleService(getApplicationContext());
		commentAdapter = new ActStoreCommentAdapter(StoreCommentListActivity.this);
		commentListView.setAdapter(commentAdapter);
		
		// The store id comes from the "storeID" intent extra and is sent with every page request.
		storeId = getIntent().getStringExtra("storeID");
		
		// First load replaces the list contents; isNext is false so page "0" is requested.
		updateLifeCircleComments(false);
		
		commentListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				if (!loading) {
					loading = true;
					updateLifeCircleComments(true);
				}
			}
		});
		
		titleBar.getLeftNaviView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	@Background
	protected void updateLifeCircleComments(boolean isNext) {
		// Also set here so the first load, which skips the listener's check, blocks next-page
		// requests too.
		loading = true;
		try {
			// Example: with page "3" a next-page call requests "4"; any non-next call requests
			// "0". A non-numeric page makes parseInt throw.
			String getPage = isNext ? ""+(Integer.parseInt(page)+1) : "0";
			afterGetComments(lifeCircleService.getLifeCommentList(storeId, getPage), isNext);
		} catch (ServiceException e) {
			// Clears the refresh indicator and the loading flag even on failure, then logs it.
			afterGetComments(null, false);
			e.printStackTrace();
		}
	}
	
	@UiThread
	protected void afterGetComments(LifeCircleCommentListRes res, boolean isNext) {
		// Called before the null check so the refresh indicator stops whether or not the request
		// succeeded.
		commentListView.onRefreshComplete();
		loading = false;
		if (res != null) {
			if (res.errno == 0) {
				
				page = res.data.page;
				// An islast of "N" (any case) keeps the loading footer; any other value removes
				// it.
				if ("N".equalsIgnoreCase(res.data.islast)) {
					commentListView.addFooterLoadingView();
				} else {
					commentListView.removeFooterLoadingView();
				}
				// isNext is passed on so the adapter can tell a further page from the first one.
				commentAdapter.updateData(res.data.comments, isNext);
			} else {
				toast(res.errmsg, Toast.LENGTH_LONG);
			}
		}
	}
}
