package com.zaltetia.mobile.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.adapter.activity.ActListAdapter;
import com.zaltetia.mobile.biz.act.ActivityService;
import com.zaltetia.mobile.biz.act.res.ActPostSupportRes;
import com.zaltetia.mobile.biz.act.res.BoardListRes;
import com.zaltetia.mobile.biz.authenticate.AuthenticateService;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusRes;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.act.ActInfo;
import com.zaltetia.mobile.model.res.act.like.ActLikeRes;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Paged list of activities under a title bar: the activity counterpart of BaseActListFragment.
 * Subclasses give the layout (with "titlebar" and "actListView") and getActList; a pull reloads
 * from "0", reaching the end loads the next page while the server says more remain ("N").
 */
@EActivity
public abstract class CommonActBaseActivity extends BaseActivity implements View.OnClickListener {

	@ViewById(resName = "titlebar")
	protected TitleBar titleBar;

	@ViewById(resName = "actListView")
	protected PullToRefreshRecyclerView listView;

	protected ActivityService activityService;
	protected ActListAdapter actAdapter;
	/**
	 * Set by subclasses before afterViews for lists of the user's own school.
	 */
	protected boolean schoolMode;
	protected String lastFlag;

	private AuthenticateService authenticateService;
	private boolean loadingMore;

	@AfterViews
	protected void afterViews() {
		activityService = new ActivityService(getApplicationContext());
		authenticateService = new AuthenticateService(getApplicationContext());

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		listView.getRefreshableView().setLayoutManager(layoutManager);
		actAdapter = new ActListAdapter(this, true);
		actAdapter.inSchool = schoolMode;
		listView.getRefreshableView().setAdapter(actAdapter);

		initViewListeners();
	}

	protected void initViewListeners() {
		titleBar.getLeftNaviView().setOnClickListener(this);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
			@Override
			public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
				loadActList("0", true);
			}
		});
		listView.setOnLastItemVisiable(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Only while the last page said more remain; the cursor is the last item's index.
				if ("N".equals(lastFlag) && !loadingMore) {
					loadingMore = true;
					loadActList((actAdapter.getItemCount() - 1) + "", false);
				}
			}
		});
	}

	protected abstract BoardListRes getActList(String last, boolean isRefresh);

	@Background
	protected void loadActList(String last, boolean isRefresh) {
		try {
			afterLoadActList(getActList(last, isRefresh), isRefresh);
		} catch (ServiceException e) {
			// A null result still stops the refresh indicator.
			afterLoadActList(null, isRefresh);
			e.printStackTrace();
		}
	}

	@UiThread
	protected void afterLoadActList(BoardListRes res, boolean isRefresh) {
		listView.onRefreshComplete();
		if (!isRefresh)
			loadingMore = false;
		if (res == null)
			return;
		if (res.errno == 0) {
			updateResponseData(res);
			actAdapter.updateActList(res.data.actinfo, !isRefresh);
			lastFlag = res.data.islast;
		} else {
			toast(res.errmsg, Toast.LENGTH_LONG);
		}
	}

	/**
	 * Lets subclasses keep paging values of the response before the list is updated.
	 */
	protected void updateResponseData(BoardListRes res) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_navi_img:
				finish();
				break;
		}
	}

	/*
	 * The card actions below (verify, like, sign, support) run off the UI thread and report back
	 * on it, for subclasses whose cards offer them.
	 */

	@Background
	protected void getVerifyStatus(String verifyType, ActInfo actInfo, Runnable onSuccess, boolean isTabHome) {
		try {
			afterGetVerifyStatus(authenticateService.getVerifyStatus(verifyType), actInfo, onSuccess, isTabHome);
		} catch (ServiceException e) {
			afterGetVerifyStatus(null, null, onSuccess, isTabHome);
			e.printStackTrace();
		}
	}

	@UiThread
	protected void afterGetVerifyStatus(AuthenticateStatusRes res, ActInfo actInfo, Runnable onSuccess, boolean isTabHome) {
		dismissProgressDialog();
		if (res == null)
			return;
		if (res.errno == 0) {
			// 1 is verified; 0 and 2 start the authentication flow.
			if (res.data.verify_status == 2 || res.data.verify_status == 0) {
				authenticateUser(res.data, isTabHome, null);
			} else if (res.data.verify_status == 1) {
				onSuccess.run();
			}
		} else {
			toast(res.errmsg, Toast.LENGTH_LONG);
		}
	}

	@Background
	protected void postLike(ActInfo actInfo, TextView likeView) {
		// islike "Y" selects the unlike call, any other value the like call.
		boolean like = !"Y".equals(actInfo.islike);
		try {
			ActLikeRes res = like ? activityService.postLike(actInfo.act_id, "", "")
					: activityService.postUnlike(actInfo.act_id, "");
			processPostLikeResult(res, actInfo, likeView);
		} catch (ServiceException e) {
			processPostLikeResult(null, actInfo, likeView);
			e.printStackTrace();
		}
	}

	@UiThread
	protected void processPostLikeResult(ActLikeRes res, ActInfo actInfo, TextView likeView) {
		dismissProgressDialog();
		if (res == null)
			return;
		if (res.errno == 0) {
			actInfo.islike = "Y";
			likeView.setText("感兴趣(" + (++actInfo.interest_count) + ")");
			likeView.setEnabled(false);
		} else {
			toast(res.errmsg, Toast.LENGTH_LONG);
		}
	}

	@Background
	protected void postActSign(ActInfo actInfo, TextView signView) {
		try {
			processPostActSignResult(activityService.postActSign(actInfo.act_id), actInfo, signView);
		} catch (ServiceException e) {
			processPostActSignResult(null, actInfo, signView);
			e.printStackTrace();
		}
	}

	@UiThread
	protected void processPostActSignResult(BaseResModel res, ActInfo actInfo, TextView signView) {
		dismissProgressDialog();
		if (res == null)
			return;
		if (res.errno == 0) {
			signView.setText("已报名(" + (++actInfo.sign_count) + ")");
			signView.setEnabled(false);
		}
		// The server message is shown for success as well as for error.
		toast(res.errmsg, Toast.LENGTH_LONG);
	}

	@Background
	protected void postActSupport(ActInfo actInfo, String type, ActItemView itemView, int hot, int isSupport) {
		try {
			afterPostActSupport(activityService.postActSupport(actInfo.is_support + "", type), itemView, actInfo, hot, isSupport);
		} catch (ServiceException e) {
			afterPostActSupport(null, itemView, actInfo, hot, isSupport);
			e.printStackTrace();
		}
	}

	@UiThread
	protected void afterPostActSupport(ActPostSupportRes res, ActItemView itemView, ActInfo actInfo, int hot, int isSupport) {
		if (res != null && res.errno == 0 && res.data != null) {
			actInfo.hot = res.data.hot;
			return;
		}
		// A failed request puts back the values from before the click.
		actInfo.hot = hot;
		actInfo.is_support = isSupport;
		if (res != null) {
			toast(res.errmsg, Toast.LENGTH_LONG);
		}
	}
}
