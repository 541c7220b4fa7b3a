/*
 * Base for tab fragments that show a paged list of activity cards with pull-to-refresh and
 * load-more. afterViews creates the services, the adapter, an empty-state header and the
 * listeners; subclasses supply getActList and may add headers in addExHeadViews or read each
 * response in updateResponseData. Network calls run in @Background methods whose results go to
 * @UiThread methods that update cards, the progress dialog and toasts. Opening a card's detail or
 * signing up first goes through authenticate, which runs the action at once for a verified user or
 * otherwise asks the server for the verification state.
 */
package com.zaltetia.mobile.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.adapter.activity.ActivityListAdapter;
import com.zaltetia.mobile.biz.act.ActivityService;
import com.zaltetia.mobile.biz.act.res.ActPostSupportRes;
import com.zaltetia.mobile.biz.act.res.BoardListRes;
import com.zaltetia.mobile.biz.authenticate.AuthenticateService;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusData;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusRes;
import com.zaltetia.mobile.biz.share.model.ShareData;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.act.ActInfo;
import com.zaltetia.mobile.model.res.act.like.ActLikeRes;
import com.zaltetia.mobile.ui.activity.listener.ActCardViewListener;
import com.zaltetia.mobile.ui.activity.listener.ActHotViewListener;
import com.zaltetia.mobile.ui.base.BaseTabFragment;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.bwview.EmptyHeaderView;
import com.umeng.socialize.media.UMImage;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public abstract class BaseActListFragment extends BaseTabFragment implements View.OnClickListener, ActHotViewListener, ActCardViewListener {

	/**
	 * Kept across view recreations; onCreateView reuses it instead of inflating the layout again.
	 */
	protected ViewGroup contentView;
	protected PullToRefreshListView listView;
	protected EmptyHeaderView emptyHeaderView;
	protected boolean initialized;
	protected ActivityService activityService;
	/**
	 * The islast value from the latest page; only "N" lets reaching the last item request another
	 * page.
	 */
	protected String lastFlag;

	public ActivityListAdapter adapter;
	/**
	 * True while loadActList runs, so reaching the last item again does not start a second page
	 * request.
	 */
	boolean loading;

	private UserDataService userDataService;
	private AuthenticateService authenticateService;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (contentView == null) {
			contentView = (ViewGroup) inflater.inflate(R.layout.act_list_page_layout, null);
			listView = (PullToRefreshListView) contentView.findViewById(R.id.actListView);
		}

		// A reused view may still hang under the parent from an earlier creation, and a view can
		// have only one parent, so it is detached before being returned.
		if (contentView.getParent() != null) {
			ViewGroup parent = (ViewGroup) contentView.getParent();
			parent.removeView(contentView);
		}
		return contentView;
	}

	@AfterViews
	protected void afterViews() {

		activityService = new ActivityService(attachedActivity.getApplicationContext());
		userDataService = new UserInfoFileServiceImpl(attachedActivity.getApplicationContext());
		authenticateService = new AuthenticateService(attachedActivity.getApplicationContext());

		// The footer is added and hidden here; afterLoadActList later adds or removes it depending
		// on whether more pages remain.
		listView.addFooterLoadingView();
		listView.setFooterViewVisiable(false);

		addExHeadViews();

		emptyHeaderView = new EmptyHeaderView(attachedActivity);
		emptyHeaderView.contentImage.setImageResource(R.drawable.icon_empty_exception);
		emptyHeaderView.contentText.setText("抱歉，没有任何告示哦");

		// Headers go in before setAdapter, which older ListView versions require; the empty-state
		// header stays hidden until a load leaves the adapter with zero items.
		listView.getRefreshableView().addHeaderView(emptyHeaderView);
		emptyHeaderView.setEmptyViewGone();

		adapter = new ActivityListAdapter(attachedActivity, this);
		listView.setAdapter(adapter);

		initViewListeners();
		initialized = true;
	}

	protected void addExHeadViews() {

	}

	protected void initViewListeners() {

		adapter.setOnItemHotViewClickListener(this);

		listView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// The next request sends the adapter count minus one as text, e.g. 20 cards send
				// "19"; once lastFlag is anything but "N" the footer is removed instead.
				if ("N".equals(lastFlag)) {
					if (!loading)
						loadActList((adapter.getCount() - 1) + "", false);
				} else {
					listView.removeFooterLoadingView();
				}
			}
		});

		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down reloads from "0" with isclearence true so the adapter replaces its
				// list.
				loadActList("0", true);
			}
		});
	}

	/**
	 * Fetches the page after last for the subclass's board; called on a background thread and may
	 * throw ServiceException.
	 */
	protected abstract BoardListRes getActList(String last, boolean isclearence);

	/**
	 * Runs on a background thread; loading stays true for the whole fetch, and the finally clears
	 * it even when the fetch throws.
	 */
	@Background
	protected void loadActList(String last, boolean isclearence) {

		try {
			loading = true;
			afterLoadActList(getActList(last, isclearence), isclearence);
		} catch (ServiceException e) {
			// The UI still gets a null result so the refresh indicator stops; the exception is
			// then logged.
			afterLoadActList(null, isclearence);
			e.printStackTrace();
		} finally {
			loading = false;
		}
	}

	@UiThread
	protected void afterLoadActList(BoardListRes res, boolean isClearence) {
		// Called before the null check so the refresh spinner also stops after a failed fetch.
		listView.onRefreshComplete();
		if (res == null)
			return;
		// On errno 0 the adapter is updated, the footer shows only when the server sent "N" and a
		// non-null actinfo, and the empty state follows the adapter count after the update; any
		// other errno toasts errmsg.
		if (res.errno == 0) {
			updateResponseData(res);
			adapter.updateActList(isClearence, res.data.actinfo);
			lastFlag = res.data.islast;
			if ("N".equals(lastFlag) && res.data.actinfo != null) {
				listView.addFooterLoadingView();
			} else {
				listView.removeFooterLoadingView();
			}
			if (adapter.getCount() == 0) {
				emptyHeaderView.setEmptyViewVisible();
			} else {
				emptyHeaderView.setEmptyViewGone();
			}
		} else {
			attachedActivity.toast(res.errmsg, Toast.LENGTH_LONG);
		}
	}

	protected void updateResponseData(BoardListRes res) {

	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.cardDetailView:
				Object tag = v.getTag();
				// Cards whose tag is not an ActInfo are ignored.
				if (tag == null || !(tag instanceof ActInfo))
					break;
				final ActInfo info = (ActInfo) tag;
				authenticate(info, new Runnable() {

					@Override
					public void run() {
						openActDetail(info);
					}
				}, true);

				break;

			case R.id.actCardSign:
				authenticate((ActInfo) v.getTag(), new Runnable() {

					@Override
					public void run() {
						// The dialog is shown before the background sign request;
						// processPostActSignResult dismisses it.
						attachedActivity.showProgressDialog("");
						postActSign((ActInfo) v.getTag(), (TextView) v);
					}
				}, false);

				break;
			case R.id.left_navi_img:
				attachedActivity.finish();

				break;
		}
	}

	@Override
	public void onItemClick(ActInfo info) {
		openActDetail(info);
	}

	/**
	 * On ServiceException a null result is passed, so afterGetVerifyStatus only dismisses the
	 * dialog and onSuccess does not run.
	 */
	@Background
	protected void getVerifyStatus(String verifyType, ActInfo actInfo, Runnable onSuccess, boolean isTabHome) {

		try {
			afterGetVerifyStatus(authenticateService.getVerifyStatus(verifyType), actInfo, onSuccess, isTabHome);
		} catch (ServiceException e) {
			// On failure the dialog is dismissed and onSuccess never runs; the exception is
			// logged.
			afterGetVerifyStatus(null, null, onSuccess, isTabHome);
			e.printStackTrace();
		}
	}

	@UiThread
	protected void afterGetVerifyStatus(AuthenticateStatusRes res, ActInfo actInfo, Runnable onSuccess, boolean isTabHome) {
		attachedActivity.dismissProgressDialog();

		if (res == null)
			return;

		if (res.errno == 0) {
			// Status 0 or 2 sends the user to authentication with share data for the card; 1 runs
			// the deferred action; any other value does nothing beyond dismissing the dialog.
			if (res.data.verify_status == 2 || res.data.verify_status == 0) {
				attachedActivity.authenticateUser(res.data, isTabHome, buildShareInfo(actInfo));
			} else if (res.data.verify_status == 1) {
				onSuccess.run();
			}
		} else {
			attachedActivity.toast(res.errmsg, Toast.LENGTH_LONG);
		}
	}

	/**
	 * Copies id, name and description from the card; media is set only when list_pic_m has a first
	 * entry with a non-empty img_url.
	 */
	private ShareData buildShareInfo(ActInfo actInfo) {
		ShareData actShareData = new ShareData();
		actShareData.shareType = "activity";
		actShareData.targetId = actInfo.act_id;
		actShareData.title = actInfo.act_name;
		actShareData.text = actInfo.act_desc;
		actShareData.subject = actInfo.act_name;
		if (!actInfo.list_pic_m.isEmpty() && !TextUtils.isEmpty(actInfo.list_pic_m.get(0).img_url)) {
			actShareData.media = new UMImage(attachedActivity, actInfo.list_pic_m.get(0).img_url);
		}
		return actShareData;
	}

	/**
	 * A null user_status counts like verified, so the action runs at once with no request or
	 * dialog.
	 */
	public void authenticate(ActInfo actInfo, Runnable onSuccess, boolean isTabHome) {

		AuthenticateStatusData user_status = userDataService.getUserInfo().user_status;
		// verify status 1 means the user is already verified
		if (user_status == null || user_status.verify_status == 1) {
			onSuccess.run();
		} else {
			attachedActivity.showProgressDialog("");
			getVerifyStatus("1", actInfo, onSuccess, isTabHome);
		}
	}

	/**
	 * Passes the card to the detail screen as the "bbsInfo" extra.
	 */
	final void openActDetail(ActInfo info) {

		Intent intent = new Intent(attachedActivity, ActDetailActivity_.class);
		intent.putExtra("bbsInfo", info);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	public void onHotViewClick(String hot, View view, ActItemView cardItemView, final ActInfo actInfo) {

		// keep the original values so a failed request can be rolled back
		final int orgHot = actInfo.hot;
		final int orgState = actInfo.is_support;
		// The card is updated before the request: e.g. hot 30 becomes 31 and "31℃" shows at once,
		// and afterPostActSupport puts back 30 if the request fails. An id other than the two hot
		// views sends no request and only redraws the current values.
		switch (view.getId()) {
			case R.id.actIncreaseHotView:
				actInfo.is_support = 1;
				actInfo.hot++;
				postActSupport(actInfo, hot, cardItemView, orgHot, orgState);
				break;
			case R.id.actDecreaseHotView:
				actInfo.is_support = -1;
				actInfo.hot--;
				postActSupport(actInfo, hot, cardItemView, orgHot, orgState);
				break;
		}
		cardItemView.setHotViewState(actInfo.is_support);
		cardItemView.hotTextView.setText(actInfo.hot + "℃");
	}

	@Background
	protected void postLike(ActInfo actInfo, TextView actCardInterestedView) {

		// islike equal to "Y" selects the unlike call; any other value selects like. Success always
		// sets islike to "Y".
		boolean hasLiked = "Y".equals(actInfo.islike);

		try {
			ActLikeRes res;
			if (hasLiked) {
				res = activityService.postUnlike(actInfo.act_id, "");
			} else {
				res = activityService.postLike(actInfo.act_id, "", "");
			}
			processPostLikeResult(res, actInfo, actCardInterestedView);
		} catch (ServiceException e) {
			processPostLikeResult(null, actInfo, actCardInterestedView);
			e.printStackTrace();
		}
	}

	@UiThread
	protected void processPostLikeResult(ActLikeRes res, ActInfo actInfo, TextView actCardInterestedView) {
		attachedActivity.dismissProgressDialog();
		if (res == null)
			return;

		if (res.errno == 0) {
			actInfo.islike = "Y";
			// The pre-increment stores the new count before display, e.g. interest_count 4 shows
			// 5; the view is then disabled so it can't be pressed again.
			actCardInterestedView.setText("感兴趣(" + ++actInfo.interest_count + ")");
			actCardInterestedView.setEnabled(false);
		} else {
			attachedActivity.toast(res.errmsg, Toast.LENGTH_LONG);
		}
	}

	@Background
	protected void postActSign(ActInfo actInfo, TextView actCardSign) {

		boolean hasLiked = "".equals(actInfo.islike);

		try {
			BaseResModel res;
			if (hasLiked) {
				res = activityService.postActSign(actInfo.act_id);
			} else {
				res = activityService.postActSign(actInfo.act_id);
			}
			processPostActSignResult(res, actInfo, actCardSign);
		} catch (ServiceException e) {
			processPostActSignResult(null, actInfo, actCardSign);
			e.printStackTrace();
		}
	}

	@UiThread
	protected void processPostActSignResult(BaseResModel res, ActInfo actInfo, TextView actCardSign) {
		attachedActivity.dismissProgressDialog();
		if (res == null)
			return;

		if (res.errno == 0) {
			actInfo.sign = 1;
			actCardSign.setText("已报名(" + ++actInfo.sign_count + ")");
			actCardSign.setEnabled(false);
		}
		// errmsg is toasted on success and failure alike; only success sets sign to 1 and raises
		// sign_count, e.g. 7 to 8, and disables the view.
		attachedActivity.toast(res.errmsg, Toast.LENGTH_LONG);
	}

	@Background
	protected void postActSupport(ActInfo actInfo, String hot, ActItemView cardItemView, int orgHot, int orgState) {

		try {
			// is_support already holds the new state, 1 or -1, set by onHotViewClick, and is sent
			// as text.
			afterPostActSupport(activityService.postActSupport(actInfo.is_support + "", hot), cardItemView, actInfo, orgHot, orgState);
		} catch (ServiceException e) {
			afterPostActSupport(null, cardItemView, actInfo, orgHot, orgState);
			e.printStackTrace();
		}
	}

	@UiThread
	protected void afterPostActSupport(ActPostSupportRes res, ActItemView cardItemView, ActInfo actInfo, int orgHot, int orgState) {

		// A network failure and an error response both restore orgHot and orgState; only the error
		// response toasts. On success the label shows the server's hot value while actInfo.hot
		// keeps the local count.
		if (res == null) {
			actInfo.hot = orgHot;
			actInfo.is_support = orgState;
			cardItemView.setHotViewState(orgState);
			cardItemView.hotTextView.setText(orgHot + "℃");
		} else if (res.errno == 0 && res.data != null) {
			cardItemView.hotTextView.setText(res.data.hot + "℃");
		} else {
			actInfo.hot = orgHot;
			actInfo.is_support = orgState;
			cardItemView.setHotViewState(orgState);
			cardItemView.hotTextView.setText(orgHot + "℃");
			attachedActivity.toast(res.errmsg, Toast.LENGTH_LONG);
		}

	}

}
