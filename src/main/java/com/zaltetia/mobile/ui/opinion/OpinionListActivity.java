/*
 * Shows a pull-to-refresh list of opinion topics in pages, under a header that holds the group's
 * recommended items and info, and handles votes and the title bar's post action. afterViews builds
 * the services, the header and the adapter, wires the listeners, then starts a refresh that loads
 * page 1. When the last row becomes visible, the next page is loaded while isLast is "n". Each
 * network call runs in a @Background method and passes its result, or null on ServiceException, to
 * a @UiThread method that updates the views. The fields page and isLast are shared by these
 * callbacks and change only on a successful response.
 */
package com.zaltetia.mobile.ui.opinion;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.authenticate.AuthenticateService;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusData;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusRes;
import com.zaltetia.mobile.biz.config.res.TabItem;
import com.zaltetia.mobile.biz.opinion.OpinionService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.bbs.opinion.OpinionData;
import com.zaltetia.mobile.model.res.bbs.opinion.OpinionListRes;
import com.zaltetia.mobile.model.res.bbs.opinion.OpinionPercentageRes;
import com.zaltetia.mobile.ui.activity.listener.OnItemOpinionClickListener;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.ui.bbs.PostTopicActivity_;
import com.zaltetia.mobile.ui.bbs.adapter.OpinionListAdapter;
import com.zaltetia.mobile.ui.bbs.group.TopRecommentListView;
import com.zaltetia.mobile.ui.bbs.view.OpinionItemView;
import com.zaltetia.mobile.ui.channel.GroupDescActivity_;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "opinion_list_layout")
public class OpinionListActivity extends BaseActivity implements View.OnClickListener, OnItemOpinionClickListener {

	@ViewById(resName = "titlebar")
	protected TitleBar titleBar;

	@ViewById(resName = "opinionListView")
	protected PullToRefreshListView opinionList;

	private OpinionListAdapter opinionAdapter;

	private TopRecommentListView recommendListView;

	private OpinionService opinionService;

	private UserDataService userDataService;

	private AuthenticateService authenticateService;

	/**
	 * Holds the page number the server returned in its last successful response. Load-more asks
	 * for page + 1, so after page 2 arrives the next request is for page 3.
	 */
	private int page; // 当前加载页码

	/**
	 * Stays null until the first successful load, so no load-more request can fire before then.
	 */
	private String isLast; // 是否加载完成,n-没有

	private TabItem tabItem;
	@AfterViews
	protected void afterViews() {
		// Read from the intent's "tabItem" extra. openPostTopic reads its attr and title, and the
		// header click passes it on to the group description screen.
		tabItem = (TabItem) getIntent().getSerializableExtra("tabItem");
		opinionService = new OpinionService(this);
		userDataService = new UserInfoFileServiceImpl(getApplicationContext());
		authenticateService = new AuthenticateService(getApplicationContext());
		recommendListView = new TopRecommentListView(this);
		// The header is added before setAdapter, as older platform ListViews require.
		opinionList.getRefreshableView().addHeaderView(recommendListView);
		opinionAdapter = new OpinionListAdapter(this);
		opinionList.setAdapter(opinionAdapter);
		initViewsListener();
		// Runs after the listeners are registered, so the refresh listener fires and fetches page
		// 1.
		opinionList.setRefreshing();
	}
	protected void initViewsListener() {
		opinionList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// Requests the next page only while the last response reported more pages; the
				// comparison ignores case.
				if ("n".equalsIgnoreCase(isLast)) {
					getOpinionList(true, page + 1);
				}
			}
		});
		opinionList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down always restarts at page 1 with isForLoadMore false, so the adapter
				// gets a fresh first page instead of an appended one.
				getOpinionList(false, 1);
			}
		});
		titleBar.getLeftNaviView().setOnClickListener(this);
		titleBar.getRightTextView().setOnClickListener(this);
		recommendListView.headContainer.setOnClickListener(this);
		opinionAdapter.setItemOpinionClickListener(this);
	}

	@Background
	protected void getOpinionList(boolean isForLoadMore, int reqPage) {
		try {
			OpinionListRes res = opinionService.getOpinionList(reqPage);
			afterOpinionList(isForLoadMore, res);
		} catch (ServiceException e) {
			// On failure a null result reaches the UI thread, which only stops the refresh
			// indicator; the list, page and isLast keep their values.
			afterOpinionList(false, null);
		}
	}

	@UiThread
	protected void afterOpinionList(boolean isForLoadMore, OpinionListRes res) {
		// Stops the refresh spinner first so that it ends on both success and failure.
		opinionList.onRefreshComplete();
		if (res != null) {
			if (res.errno == 0) {// 0: success
				// Paging state moves only when errno is 0.
				isLast = res.data.islast;
				page = res.data.page;
				opinionAdapter.updateOpinionList(isForLoadMore, res.data.list);
				// 还有更多数据则显示加载状态
				if ("n".equals(isLast) && res.data.list != null)
					opinionList.addFooterLoadingView();
				else
					opinionList.removeFooterLoadingView();
			}

			// This runs whatever errno is, so any response that carries data refreshes the header.
			// An empty or missing xiaozulist hides the recommended-items block.
			if (res.data != null && res.data.xiaozulist != null && res.data.xiaozulist.size() > 0) {
				recommendListView.itemsContainer.setVisibility(View.VISIBLE);
				recommendListView.updateRecommentList(res.data.xiaozulist);
			} else {
				recommendListView.itemsContainer.setVisibility(View.GONE);
			}
			if (res.data != null && res.data.attrinfo != null) {
				if (!TextUtils.isEmpty(res.data.attrinfo.title)) {
					// An empty title, desc or img leaves the previous header content in place.
					recommendListView.groupTitle.setText(res.data.attrinfo.title + "小组");
				}
				if (!TextUtils.isEmpty(res.data.attrinfo.desc)) {
					recommendListView.groupDesc.setText(res.data.attrinfo.desc);
				}
				if (!TextUtils.isEmpty(res.data.attrinfo.img)) {
					recommendListView.leaderImg.setImageURI(Uri.parse(res.data.attrinfo.img));
				}
			}
		}
	}

	@Background
	protected void postSupportViewPoint(String topicId, String supportID, final OpinionItemView itemView, String oldSupportID, OpinionData itemData) {
		try {
			OpinionPercentageRes res = opinionService.postSupportViewPoint(topicId, supportID);
			afterSupportViewPoint(res, itemView, oldSupportID, itemData);
		} catch (ServiceException e) {
			afterSupportViewPoint(null, itemView, oldSupportID, itemData);
		}
	}

	@UiThread
	protected void afterSupportViewPoint(OpinionPercentageRes res, OpinionItemView itemView, String oldSupportID, OpinionData itemData) {
		// A null result means the request threw, so the vote set in onOpinionViewClick is undone
		// by restoring the old choice on both the data and the view.
		if (res == null) {
			itemData.support = oldSupportID;
			itemView.voteView.setOpinionViewState(oldSupportID, true);
		} else {
			// On success the new choice stays. The server's percentages and counts are copied into
			// the row data, and the adapter is told to redraw.
			if (res.errno == 0) {
				itemData.blue_point_percent = res.data.blue_point_percent;
				itemData.red_point_percent = res.data.red_point_percent;
				itemData.subject_num = res.data.subject_num;
				itemData.join_num = res.data.join_num;
				opinionAdapter.getNotifyDataSetChanged();
			} else {
				// A server-side refusal is undone the same way as a failed request, and the
				// server's message is shown.
				itemData.support = oldSupportID;
				itemView.voteView.setOpinionViewState(oldSupportID, true);
				toast(res.errmsg, Toast.LENGTH_LONG);
			}
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		// Dispatches on view id: the header opens the group description, the left icon closes the
		// screen, and the right text starts the posting check.
		switch (view.getId()) {
		case R.id.ptr_list_head_container:
			intent = new Intent(this, GroupDescActivity_.class);
			intent.putExtra("tabItem", tabItem);
			startActivity(intent);
			break;
		case R.id.left_navi_img:
			finish();
			break;
		case R.id.right_text:
			authenticate();
			break;
		default:
			break;
		}

	}

	/**
	 * Decides whether posting needs a verification check first. A status that is present and not
	 * new posts at once. A new status whose verify_status is not 1 asks the server, with a
	 * progress dialog. Every other case, including a null status, posts directly.
	 */
	public void authenticate() {
		AuthenticateStatusData status = userDataService.getUserInfo().user_status;
		if (status != null && !status.is_new) {// 已经进行过认证处理了
			openPostTopic();
		} else if (status != null && status.verify_status != 1) {
			showProgressDialog("");
			getVerifyStatus("1");
		} else {
			openPostTopic();
		}
	}

	private void openPostTopic() {
		Intent intent = new Intent(this, PostTopicActivity_.class);
		// Depends on tabItem from the intent extra being present.
		intent.putExtra("channelAttr", tabItem.attr);
		intent.putExtra("channelName", tabItem.title);
		intent.putExtra("fromGroup", true);
		startActivity(intent);
	}

	@Background
	protected void getVerifyStatus(String fromPostMsg) {
		try {
			AuthenticateStatusRes res = authenticateService.getVerifyStatus(fromPostMsg);
			afterGetVerifyStatus(res);
		} catch (ServiceException e) {
			afterGetVerifyStatus(null);
		}

	}

	@UiThread
	protected void afterGetVerifyStatus(AuthenticateStatusRes res) {
		dismissProgressDialog();
		if (res != null) {
			if (res.errno == 0) {
				// Status 0 or 2 goes to authenticateUser and status 1 opens the editor. Any other
				// value, or a null result from a failure, only dismisses the dialog.
				if (res.data.verify_status == 2 || res.data.verify_status == 0) {
					authenticateUser(res.data, false, null);
				} else if (res.data.verify_status == 1) { // 以前已经认证成功
					// 促使用户输入内容
					openPostTopic();
				}
			} else {
				toast(res.errmsg, Toast.LENGTH_LONG);
			}
		}
	}

	@Override
	public void onOpinionViewClick(String topicId, String supportID, OpinionItemView itemView, OpinionData itemData) {
		// The old choice is saved so that afterSupportViewPoint can restore it if the request
		// fails or is refused.
		String oldSupportID = itemData.support;
		itemData.support = supportID;
		postSupportViewPoint(topicId, supportID, itemView, oldSupportID, itemData);
		// The view shows the new choice at once while the request runs in the background. Both
		// rollback paths call this with true instead of false.
		itemView.voteView.setOpinionViewState(itemData.support, false);
	}
}
