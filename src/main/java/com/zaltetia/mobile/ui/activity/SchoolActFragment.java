/*
 * Shows acts in a pull-to-refresh list with a filter grid header, caches the last successful
 * server list as JSON under a key each subclass chooses, and handles taps on act cards and on hot
 * up/down votes. Each request runs in a @Background method that passes its result, or null on a
 * ServiceException, to a matching @UiThread method. That method dismisses any progress dialog and
 * either updates views and the ActInfo or toasts the server's errmsg. Actions that need a verified
 * user go through authenticate, which runs its Runnable at once or only after a server status
 * check. afterViews must run first because it creates the services and adapters that the other
 * methods use.
 */
package com.zaltetia.mobile.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.adapter.activity.ActivityListAdapter;
import com.zaltetia.mobile.adapter.activity.AttrListAdapter;
import com.zaltetia.mobile.biz.act.ActivityService;
import com.zaltetia.mobile.biz.act.res.ActPostSupportRes;
import com.zaltetia.mobile.biz.act.res.BoardListData;
import com.zaltetia.mobile.biz.act.res.BoardListRes;
import com.zaltetia.mobile.biz.authenticate.AuthenticateService;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusData;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusRes;
import com.zaltetia.mobile.biz.preference.PreferenceStore;
import com.zaltetia.mobile.biz.share.model.ShareData;
import com.zaltetia.mobile.biz.topic.TopicService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.act.ActInfo;
import com.zaltetia.mobile.model.res.act.like.ActLikeRes;
import com.zaltetia.mobile.widget.timeutil.TimeInfoUtil;
import com.zaltetia.mobile.ui.activity.listener.ActCardViewListener;
import com.zaltetia.mobile.ui.activity.listener.ActHotViewListener;
import com.zaltetia.mobile.ui.base.BaseFragment;
import com.zaltetia.mobile.ui.bbs.person.OtherIndexActivity_;
import com.zaltetia.mobile.ui.club.ClubActivity_;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.bwview.BWTabButton;
import com.zaltetia.mobile.widget.bwview.EmptyHeaderView;
import com.zaltetia.mobile.widget.grid.NoScrollGridView;
import com.zaltetia.mobile.widget.notify.NotifyTextView;
import com.zaltetia.mobile.widget.timeutil.TimeInfoUtil;
import com.huewu.pla.lib.MultiColumnPullToRefreshListView;
import com.umeng.socialize.media.UMImage;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment
public abstract class SchoolActFragment extends BaseFragment implements View.OnClickListener,ActHotViewListener,
                                                                        ActCardViewListener{
	/**
	 * Row adapter for the act list, created in afterViews with this fragment as its item listener,
	 * so card and hot-view taps come back to onItemClick and onHotViewClick.
	 */
	ActivityListAdapter adapter;

	@ViewById(resName = "actListView")
	protected MultiColumnPullToRefreshListView listView;

	protected PopupWindow postPopup;

	protected BWTabButton tabButton;

	protected ImageView postActButton;

	protected EmptyHeaderView emptyHeader;

	protected NotifyTextView topNotifyView, bottomNotifyView;

	protected ViewPager viewPager;

	protected Dialog cardDialog;

	protected ActivityService activityService;

	protected AttrListAdapter attrListAdapter;

	/**
	 * Split value from the last list response's data.split, overwritten on every successful
	 * response that carries data.
	 */
	protected int splitPage;

	protected String actTypeKey;

	/**
	 * islast from the last response; only "N" together with a non-null act list keeps the footer
	 * loading view.
	 */
	String isLastFlag;

	private AuthenticateService authenticateService;

	private UserDataService userDataService;

	/**
	 * The services and attrListAdapter are created before addExHeadViews, because the filter grid
	 * header binds attrListAdapter. Cached data is shown before the list enters its refreshing
	 * state, so the screen has content during the first fetch.
	 */
	@AfterViews
	protected void afterViews() {
		tabButton = (BWTabButton) attachedActivity.findViewById(R.id.activityTabButton);
		postActButton = (ImageView) attachedActivity.findViewById(R.id.post_act);
		attrListAdapter = new AttrListAdapter(attachedActivity);
		activityService = new ActivityService(attachedActivity);
		userDataService = new UserInfoFileServiceImpl(attachedActivity);
		authenticateService = new AuthenticateService(attachedActivity);
		listView.addFooterLoadingView();
		listView.setFooterViewVisiable(false);
		addExHeadViews();
		emptyHeader = new EmptyHeaderView(attachedActivity);
		emptyHeader.contentImage.setImageResource(R.drawable.icon_empty_exception);
		emptyHeader.contentText.setText("抱歉，没有任何告示哦");
		listView.addHeaderView(emptyHeader);
		emptyHeader.setEmptyViewGone();
		adapter = new ActivityListAdapter(attachedActivity, this);
		listView.setAdapter(adapter);
		initViewListeners();
		loadDataFromCache();
		listView.setState(MultiColumnPullToRefreshListView.State.REFRESHING);
	}

	/**
	 * Parses the stored JSON back into a BoardListRes and passes cache=true, so the same data is
	 * not written back. A missing or empty entry shows nothing and leaves the list to the refresh.
	 */
	protected void loadDataFromCache() {
		String cache = PreferenceStore.getInstance(attachedActivity).getString(getActCacheKey());
		if (!TextUtils.isEmpty(cache))
			afterLoadActList(JSON.parseObject(cache, BoardListRes.class), true);
	}

	/**
	 * The grid's items come from attrListAdapter, which afterLoadActList fills from each
	 * response's attrlist. Subclasses override this to add their own headers and then call super.
	 */
	protected void addExHeadViews() {
		ViewGroup headView = (ViewGroup) LayoutInflater.from(attachedActivity).inflate(R.layout.activity_filter_head_grid, null);
		NoScrollGridView attrGrid = (NoScrollGridView) headView.findViewById(R.id.activityFilterGrid);
		attrGrid.setAdapter(attrListAdapter);
		attrGrid.setOnItemClickListener(new FilterItemClickListener(this));
		listView.addHeaderView(headView);
	}

	protected void initViewListeners() {
		listView.setOnScrollListener(new ActScrollListener(this));
		listView.setOnRefreshListener(new ActRefreshListener(this));
		adapter.setOnItemHotViewClickListener(this);
	}

	/**
	 * @param sortType
	 * @param attrId
	 *            属性id
	 * @param feedback
	 *            反馈
	 * @param split
	 *            splitPage
	 */
	@Background
	protected void loadActList(String sortType, String attrId, boolean cache, String feedback, String split) {
		// On a ServiceException the UI callback still runs with null to end the refresh spinner,
		// then the exception is logged.
		BoardListRes res = null;
		try {
			res = activityService.getBoardList(getActType(), sortType, split);
		} catch (ServiceException e) {
			afterLoadActList(null, cache);
			e.printStackTrace();
		}
		afterLoadActList(res, cache);
	}

	/**
	 * Act type sent with every list request; subclasses may override it.
	 */
	protected String getActType() {
		return "1";
	}

	/**
	 * Preference key for this list's cached response; each subclass gives its own key so different
	 * lists do not overwrite one another's cache.
	 */
	protected abstract String getActCacheKey();

	@UiThread
	protected void afterLoadActList(BoardListRes res, boolean cache) {
		// The refresh spinner is stopped first, so it also stops for a null response or a server
		// error.
		listView.onRefreshComplete();
		if (res != null) {
			if (res.errno == 0) {
				// A response loaded from cache is not saved again; only fresh server data replaces
				// the cache.
				if (!cache)
					PreferenceStore.getInstance(attachedActivity).saveString(getActCacheKey(), JSON.toJSONString(res));
				if (res.data != null) {
					splitPage = res.data.split;
					attrListAdapter.updateAttrList(res.data.attrlist);
					// The attribute list is stored under "act_type_list" only when it is
					// non-empty, so an empty response keeps the last known list.
					if (res.data.attrlist != null && res.data.attrlist.size() > 0)
						PreferenceStore.getInstance(attachedActivity).saveString("act_type_list",
								JSON.toJSONString(res.data.attrlist));
					adapter.updateActList(cache, res.data.actinfo);
					isLastFlag = res.data.islast;
					// Example: islast "N" with a non-null actinfo keeps the footer loading view;
					// islast "Y", or "N" with a null actinfo, removes it.
					if ("N".equals(isLastFlag) && res.data.actinfo != null)
						listView.addFooterLoadingView();
					else
						listView.removeFooterLoadingView(false);
					// The empty-state header added hidden in afterViews is shown only when the
					// adapter holds no rows after this update.
					if (adapter.getCount() == 0)
						emptyHeader.setEmptyViewVisible();
					else
						emptyHeader.setEmptyViewGone();
					updateBannerViews(res.data);
					TimeInfoUtil.getInstance(attachedActivity).saveTopicTime2File(res.data.zaltetia);
				}
			} else
				attachedActivity.toast(res.errmsg, Toast.LENGTH_LONG);
		}

	}

	/**
	 * Empty hook called with each successful response's data; subclasses override it to show
	 * banners.
	 */
	protected void updateBannerViews(BoardListData data) {

	}

	@Override
	public void onItemClick(ActInfo info) {
		// Example: on a 1080 px wide screen with view_margin_20 at 40 px, the card dialog is 1080
		// - 80 = 1000 px wide and as tall as its content. buildShareInfo sets shareType
		// "activity", which is replaced here with "bulletin".
		cardDialog = new Dialog(attachedActivity, R.style.actCardDialog);
		ActCardView cardView = new ActCardView(attachedActivity);
		ShareData shareInfo = buildShareInfo(info);
		shareInfo.shareType = "bulletin";
		cardView.updateData(info, this, shareInfo);
		cardDialog.setContentView(cardView);
		cardDialog.getWindow().setLayout(
				getResources().getDisplayMetrics().widthPixels
						- (int) getResources().getDimension(R.dimen.view_margin_20) * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
		cardDialog.setCanceledOnTouchOutside(true);
		cardDialog.show();
		cardView.setViewListener(this);
	}

	private void startActDetail(ActInfo info) {
		Intent intent = new Intent(attachedActivity, ActDetailActivity_.class);
		// The act goes to the detail screen as the "bbsInfo" extra.
		intent.putExtra("bbsInfo", info);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	public void onClick(final View v) {
		// Card views carry their ActInfo in the view tag; each case reads it from there.
		switch (v.getId()) {
		case R.id.cardClose:
			cardDialog.dismiss();
			break;
		case R.id.userViews:
			final ActInfo act = (ActInfo) v.getTag();
			// A profile opens only when TimeInfoUtil.isWhite() is true and the tag holds an act:
			// an act with club_info opens the club page, and any other act opens its poster's
			// page.
			if (TimeInfoUtil.getInstance(attachedActivity).isWhite() && act != null)
				if (act.club_info != null){
					Intent intent = new Intent(attachedActivity, ClubActivity_.class);
					intent.putExtra("clubId",act.club_info.club_id);
					startActivity(intent);
				}
				else{
					Intent intent = new Intent(attachedActivity, OtherIndexActivity_.class);
					intent.putExtra("userid",act.user_id);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}

			break;
		case R.id.cardDetailView:
			final ActInfo tag = (ActInfo) v.getTag();
			// instanceof is false for null, so a view without a tag does nothing. The detail
			// screen opens only after the user passes authenticate; true is passed on as
			// cancelable.
			if (tag != null && tag instanceof ActInfo)
				authenticate(tag, new Runnable() {

					@Override
					public void run() {
						startActDetail(tag);
					}
				},true);

			break;
		case R.id.actCardLike:
			// The progress dialog shown here is dismissed in processPostLikeResult, on success and
			// on failure alike.
			attachedActivity.showProgressDialog("");
			postLike((ActInfo) v.getTag(), (TextView) v);
			break;
		case R.id.actCardComment:
			final ActInfo info = (ActInfo) v.getTag();
			if (info != null && info instanceof ActInfo)
				authenticate(info, new Runnable() {
					@Override
					public void run() {
						startActDetail(info);
					}
				},true);
			break;
		case R.id.actCardSign: {
			// A null item means no share data reaches authenticateUser. The progress dialog is
			// shown only after verification passes, because postActSign's result handler is what
			// dismisses it.
			authenticate(null, new Runnable() {
				@Override
				public void run() {
					attachedActivity.showProgressDialog("");
					postActSign((ActInfo) v.getTag(), (TextView) v);
				}
			},false);
			break;
		}
		case R.id.post_act:
			// On the pager's first page a popup offers two post choices, and both route back into
			// this onClick. On any other page posting starts directly after authentication.
			if (viewPager.getCurrentItem() == 0) {
				View postView = LayoutInflater.from(attachedActivity).inflate(R.layout.board_post_layout, null);
				postPopup = new PopupWindow(postView, ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, true);
				postPopup.setTouchable(true);
				postPopup.setOutsideTouchable(true);
				// Outside touches close a PopupWindow only when it has a background, so an empty
				// drawable is set.
				postPopup.setBackgroundDrawable(new BitmapDrawable());
				postPopup.showAsDropDown(postActButton, -10, 15);
				postView.findViewById(R.id.postDanmaku).setOnClickListener(this);
				postView.findViewById(R.id.postAct).setOnClickListener(this);
			} else
				authenticate(null, new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(attachedActivity, PostActActivity_.class);
						startActivity(intent);
					}
				}, false);
			break;
		case R.id.postAct:
			authenticate(null, new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(attachedActivity, PostActActivity_.class);
					// Request code 280 lets onActivityResult start a refresh once the post screen
					// returns RESULT_OK.
					startActivityForResult(intent, 280);
					postPopup.dismiss();
				}
			}, false);
			break;
		case R.id.right_navi_img:
			authenticate(null, new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(attachedActivity, PostActActivity_.class);
					startActivity(intent);
				}
			}, false);
			break;
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		case 280:
			if (resultCode == Activity.RESULT_OK) {
				listView.setState(MultiColumnPullToRefreshListView.State.REFRESHING);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Background
	protected void postLike(ActInfo item, TextView likeView) {
		ActLikeRes res = null;
		// Toggles the current state: islike "Y" sends an unlike; any other value, including null,
		// sends a like.
		boolean like = !"Y".equals(item.islike);
		try {
			res = like ? activityService.postLike(item.act_id, "", "") : activityService.postUnlike(item.act_id, "");
		} catch (ServiceException e) {
			processPostLikeResult(null, item, likeView);
			e.printStackTrace();
		}
		processPostLikeResult(res, item, likeView);
	}

	@UiThread
	protected void processPostLikeResult(ActLikeRes res, ActInfo item, TextView likeView) {
		attachedActivity.dismissProgressDialog();
		if (res != null) {
			// When errno is 0, the item is marked "Y", interest_count rises by one and the label
			// shows the new count (4 becomes 5), and the view is disabled. A null result only
			// dismisses the progress dialog.
			if (res.errno == 0) {
				item.islike = "Y";
				likeView.setText("感兴趣(" + (++item.interest_count) + ")");
				likeView.setEnabled(false);
			} else
				attachedActivity.toast(res.errmsg, Toast.LENGTH_LONG);
		}
	}

	@Background
	protected void postActSign(ActInfo info, TextView signView) {
		BaseResModel res = null;
		boolean like = "".equals(info.islike);
		try {
			res = like ? activityService.postActSign(info.act_id) : activityService.postActSign(info.act_id);
		} catch (ServiceException e) {
			processPostActSignResult(null, info, signView);
			e.printStackTrace();
		}
		processPostActSignResult(res, info, signView);
	}

	@UiThread
	protected void processPostActSignResult(BaseResModel res, ActInfo info, TextView signView) {
		attachedActivity.dismissProgressDialog();
		if (res != null) {
			// On success the act is marked signed up, sign_count rises by one into the label, and
			// the view is disabled. errmsg is toasted whether or not errno is 0.
			if (res.errno == 0) {
				info.sign = 1;
				signView.setText("已报名(" + (++info.sign_count) + ")");
				signView.setEnabled(false);
			}
			attachedActivity.toast(res.errmsg, Toast.LENGTH_LONG);
		}
	}

	@Background
	protected void postActSupport(ActInfo item, String type, ActItemView itemView, int hot, int isSupport) {
		ActPostSupportRes res = null;
		try {
			// item.is_support already holds the new vote set by onHotViewClick; hot and isSupport
			// are the values from before the tap, kept for a rollback.
			res = activityService.postActSupport(item.is_support + "", type);
		} catch (ServiceException e) {
			afterPostActSupport(null, itemView, item, hot, isSupport);
			e.printStackTrace();
		}
		afterPostActSupport(res, itemView, item, hot, isSupport);
	}

	@UiThread
	protected void afterPostActSupport(ActPostSupportRes res, ActItemView itemView, ActInfo item, int hot, int isSupport) {
		// A failed request or an error response puts the old hot and is_support back on the item
		// and the view. A successful one shows the server's hot value in place of the local guess.
		if (res == null) {//请求失败时
			item.hot = hot;
			item.is_support = isSupport;
			itemView.setHotViewState(isSupport);
			itemView.hotTextView.setText(hot + "℃");
		} else if (res.errno == 0 && res.data != null)
			itemView.hotTextView.setText(res.data.hot + "℃");
		else {
			item.hot = hot;
			item.is_support = isSupport;
			itemView.setHotViewState(isSupport);
			itemView.hotTextView.setText(hot + "℃");
			attachedActivity.toast(res.errmsg, Toast.LENGTH_LONG);
		}
	}

	protected void authenticate(ActInfo item,final Runnable runnable, boolean cancelable) {
		// A null user status, or verify_status 1, counts as verified and runs the action at once;
		// any other status asks the server first, with type "1".
		AuthenticateStatusData userStatus = userDataService.getUserInfo().user_status;
		if(userStatus == null || userStatus.verify_status == 1)
			runnable.run();
		else {
			attachedActivity.showProgressDialog("");
			getVerifyStatus("1", item,runnable,cancelable);
		}
	}

	@Background
	protected void getVerifyStatus(String type, ActInfo item,final Runnable runnable, boolean cancelable) {
		AuthenticateStatusRes res = null;
		try {
			res = authenticateService.getVerifyStatus(type);
		} catch (ServiceException e) {
			afterGetVerifyStatus(null, null, runnable, cancelable);
			e.printStackTrace();
		}
		afterGetVerifyStatus(res, item,runnable,cancelable);
	}

	@UiThread
	protected void afterGetVerifyStatus(AuthenticateStatusRes res, ActInfo item,final Runnable runnable, boolean cancelable) {
		attachedActivity.dismissProgressDialog();
		if (res != null) {
			if (res.errno == 0) {
				// Status 0 or 2 sends the user to authenticateUser, with share data built from
				// item (null when item is null). Status 1 runs the action. Any other status only
				// closes the progress dialog.
				if (res.data.verify_status == 2 ||res.data.verify_status == 0)
					attachedActivity.authenticateUser(res.data,cancelable,buildShareInfo(item));
				else if(res.data.verify_status == 1)
					runnable.run();
			} else
				attachedActivity.toast(res.errmsg, Toast.LENGTH_LONG);
		}
	}

	/**
	 * Builds the share data for an act, or null when there is no act.
	 */
	private ShareData buildShareInfo(ActInfo item) {
		ShareData shareInfo = null;
		if(item != null){
			shareInfo = new ShareData();
			shareInfo.shareType = "activity";
			shareInfo.targetId = item.act_id;
			shareInfo.title = item.act_name;
			shareInfo.text = item.act_desc;
			// The share text and summary are the same string built around the act name.
			shareInfo.shareText = "我发现了一个很好的#黑白校园告示#《"+item.act_name+"》";
			shareInfo.shareSummary = "我发现了一个很好的#黑白校园告示#《"+item.act_name+"》";
			// Media is attached only when the act has a non-empty share picture URL.
			if(!TextUtils.isEmpty(item.getSharePicUrl()))
				shareInfo.media = new UMImage(attachedActivity,item.getSharePicUrl());
		}
		return shareInfo;
	}

	@Background
	protected void reportShare(String shareId, String plat, String ret) {
		// Runs on a background thread, and the report's result is ignored.
		new TopicService(attachedActivity.getApplicationContext()).regShareReport(shareId,plat,ret);
	}

	@Override
	public void onHotViewClick(String type,View v,ActItemView itemView,ActInfo item) {
		// the previous values are restored in afterPostActSupport if the request fails
		int isSupport = item.is_support;
		int hot = item.hot;
		switch (v.getId()) {
			case R.id.actIncreaseHotView:
				item.is_support = 1;
				item.hot = item.hot+1;
				postActSupport(item, type, itemView,hot,isSupport);
				break;
			case R.id.actDecreaseHotView:
				item.is_support = -1;
				item.hot = item.hot-1;
				postActSupport(item, type, itemView,hot,isSupport);
				break;
		}
		itemView.setHotViewState(item.is_support);
		itemView.hotTextView.setText(item.hot+"℃");
	}

}
