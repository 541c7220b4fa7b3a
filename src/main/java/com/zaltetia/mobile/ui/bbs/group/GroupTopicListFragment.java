/*
 * Shows one group's topic list with two list headers: one for the top two users, and one for
 * recommended groups plus the group's title, description and image. Both headers are filled from
 * each TopicListRes in onLoadSuccess. The group comes from the fragment arguments read in
 * afterViews, and that TabItem's attr drives both the topic query and the post screen. Tapping the
 * right title-bar view starts a check chain that may fetch verification status in the background
 * and, for tab id "17", a face check; each branch ends in the post screen, a toast or another
 * screen. A local broadcast registered in onCreate and removed in onDestroy either refreshes the
 * list after a successful post or shows why it failed.
 */
package com.zaltetia.mobile.ui.bbs.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.authenticate.AuthenticateService;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusData;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusRes;
import com.zaltetia.mobile.biz.authenticate.res.FaceAuthenticateRes;
import com.zaltetia.mobile.biz.config.res.TabItem;
import com.zaltetia.mobile.biz.preference.PreferenceStore;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.bbs.TopicListRes;
import com.zaltetia.mobile.ui.authenticate.FaceAuthenticateActivity_;
import com.zaltetia.mobile.ui.bbs.BasePtrListFragment;
import com.zaltetia.mobile.ui.bbs.PostTopicActivity_;
import com.zaltetia.mobile.ui.channel.GroupDescActivity_;
import com.zaltetia.mobile.user.info.UserInfo;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.ptr_group_list_layout)
public class GroupTopicListFragment extends BasePtrListFragment implements View.OnClickListener {

	/**
	 * Argument key for the serialized TabItem, and also the extra key used when that item is
	 * handed to GroupDescActivity_.
	 */
	public final static String TAB_ITEM_KEY = "tabItem";

	/**
	 * Set from the arguments in afterViews; getTopicList and openPostTopic dereference it without
	 * a null check, while initViews skips the title when it is null.
	 */
	private TabItem tabItem;
	private Top10UserViewGroup top10UserView;

	@ViewById(R.id.guideView)
	protected View guideView;

	private TopRecommentListView topRecommendView;
	private BroadcastReceiver postResultReceiver;
	private PreferenceStore prefs;
	private AuthenticateService authenticateService;
	/**
	 * Read from the "tabItemId" argument; the value "17" turns on the face check, the guide
	 * overlay and the title-bar icon swap.
	 */
	private String tabItemId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		prefs = PreferenceStore.getInstance(attachedActivity);
		authenticateService = new AuthenticateService(attachedActivity);
		// Reacts only to the topic post result action; other actions reaching this receiver are
		// ignored.
		postResultReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if ("com.zaltetia.campus.TOPIC_POST_RESULT".equals(action)) {
					boolean postSuccess = intent.getBooleanExtra("postSuccess", false);
					if (postSuccess) {
						// After a successful post, it waits 3000 ms and then does a non-append
						// refresh, posted through the title bar's handler.
						titleBar.postDelayed(new Runnable() {

							@Override
							public void run() {
								refreshMessageList("", "", false);
							}
						}, 3000);
					} else {
						// A failed post makes the adapter refresh its local pending items and
						// shows the "postResultReason" extra as a long toast.
						topicAdapter.updateForLocalTask();
						attachedActivity.toast(intent.getStringExtra("postResultReason"),
								Toast.LENGTH_LONG);
					}
				}
			}
		};

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zaltetia.campus.TOPIC_POST_RESULT");
		// Registered on the application context's LocalBroadcastManager; onDestroy unregisters
		// from that same instance, so the two calls must stay paired.
		LocalBroadcastManager.getInstance(attachedActivity.getApplicationContext()).registerReceiver(
				postResultReceiver, filter);
	}

	@Override
	public void onResume() {

		super.onResume();

		// Runs on every resume, not only on first display, so locally pending items are re-synced
		// each time the fragment comes back.
		topicAdapter.updateForLocalTask();

		// 美女约会单独处理

		if ("17".equals(tabItemId)) {
			// With beauty_status 0, the right icon shows icon_beauty and the right text is hidden;
			// with 1, the icon is invisible and the right text is shown instead.
			titleBar.getRightNaviView().setImageResource(
					userDataService.getUserInfo().beauty_status != 1 ? R.drawable.icon_beauty : R.drawable.icon_post);
			titleBar.getRightNaviView()
					.setVisibility(userDataService.getUserInfo().beauty_status != 1 ? View.VISIBLE : View.INVISIBLE);
			titleBar.getRightTextView().setVisibility(
					userDataService.getUserInfo().beauty_status == 1 ? View.VISIBLE : View.INVISIBLE);
		}

	}

	@Override
	protected void afterViews() {

		// Without arguments both tabItem and tabItemId stay null, and the tab-"17" branches are
		// never taken.
		Bundle args = getArguments();
		if (args != null) {
			tabItem = (TabItem) args.getSerializable(TAB_ITEM_KEY);
			tabItemId = args.getString("tabItemId");
		}

		// The recommend header is added before the top-user header, so it sits above it, and both
		// are added before super.afterViews() runs.
		topRecommendView = new TopRecommentListView(attachedActivity);
		topicListView.getRefreshableView().addHeaderView(topRecommendView);
		topRecommendView.headContainer.setOnClickListener(this);
		top10UserView = new Top10UserViewGroup(attachedActivity);
		topicListView.getRefreshableView().addHeaderView(top10UserView);

		super.afterViews();

		// The guide overlay appears only for tab "17" when beauty_status is not 1 and the
		// "face_guide" preference is still empty; the first touch hides it and stores "true", so
		// it stays hidden on later visits.
		if ("17".equals(tabItemId) && userDataService.getUserInfo().beauty_status != 1) {
			if (TextUtils.isEmpty(prefs.getString("face_guide"))) {
				guideView.setVisibility(View.VISIBLE);
			}
			guideView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					guideView.setVisibility(View.GONE);
					prefs.saveString("face_guide", "true");
					// Returning false leaves the event to the view's own touch handling.
					return false;
				}
			});
		}
	}

	@Override
	protected TopicListRes getTopicList(String lastTopicId, String paramAddition, boolean append) {
		// Every page queries type "all" with the tab's attr; only lastTopicId and paramAddition
		// vary, and append is not passed on.
		return topicService.getTopicList("all", "", lastTopicId, paramAddition, tabItem.attr);
	}

	@Override
	protected void initViews() {
		super.initViews();
		if (tabItem != null) {
			titleBar.setTitleText(tabItem.title + "小组");
			titleBar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onTitleClick();
				}
			});
		}

	}

	@Override
	protected void initListeners() {
		super.initListeners();

		// The left and right title-bar views are routed to this fragment's onClick, where the
		// right icon and right text both start authenticate.
		titleBar.setLeftNaviViewListener(this);

		titleBar.getRightNaviView().setOnClickListener(this);
		titleBar.getRightTextView().setOnClickListener(this);

		top10UserView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(attachedActivity, Top10PhotoUserActivity_.class);
				attachedActivity.startActivity(intent);
			}
		});
	}

	@Override
	protected void onLoadSuccess(TopicListRes res, boolean append) {

		// The top-user header is updated only on non-append loads: one entry fills slot 1 and
		// hides slot 2, three entries fill slots 1 and 2 from the first two, and an empty or null
		// list hides the whole container.
		if (res.data != null && !append) {
			if (res.data.toplist != null && res.data.toplist.size() != 0) {
				if (res.data.toplist.size() == 1) {
					top10UserView.topviewContainer.setVisibility(View.VISIBLE);
					top10UserView.topPhotoUser1.populateUserInfo(res.data.toplist.get(0));
					top10UserView.topPhotoUser2.setVisibility(View.GONE);
				} else if (res.data.toplist.size() >= 2) {
					top10UserView.topviewContainer.setVisibility(View.VISIBLE);
					top10UserView.topPhotoUser1.populateUserInfo(res.data.toplist.get(0));
					top10UserView.topPhotoUser2.populateUserInfo(res.data.toplist.get(1));
					top10UserView.topPhotoUser2.setVisibility(View.VISIBLE);
				}
			} else {
				top10UserView.topviewContainer.setVisibility(View.GONE);
			}
		}
		// Unlike the top-user block, this runs on every load, append too, so an appended page
		// without xiaozulist hides the recommend items.
		if (res.data != null && res.data.xiaozulist != null && res.data.xiaozulist.size() > 0) {
			topRecommendView.itemsContainer.setVisibility(View.VISIBLE);
			topRecommendView.updateRecommentList(res.data.xiaozulist);
		} else {
			topRecommendView.itemsContainer.setVisibility(View.GONE);
		}
		// Each attrinfo field is applied only when it is non-empty, so an empty value keeps the
		// text or image from an earlier load.
		if (res.data != null && res.data.attrinfo != null) {
			if (!TextUtils.isEmpty(res.data.attrinfo.title)) {
				topRecommendView.groupTitle.setText(res.data.attrinfo.title + "小组");
			}
			if (!TextUtils.isEmpty(res.data.attrinfo.desc)) {
				topRecommendView.groupDesc.setText(res.data.attrinfo.desc);
			}
			if (!TextUtils.isEmpty(res.data.attrinfo.img)) {
				topRecommendView.leaderImg.setImageURI(Uri.parse(res.data.attrinfo.img));
			}
		}
	}

	/**
	 * Chooses the next step from the cached user_status. If is_new is true and verify_status is 2,
	 * it fetches the status first; with is_new false, or verify_status 1, it goes straight on. A
	 * null status takes the same direct path. Going on means a face check for tab "17" and the
	 * post screen otherwise.
	 */
	public void authenticate() {
		AuthenticateStatusData status = userDataService.getUserInfo().user_status;
		if (status == null || status.is_new) {
			if (status != null && status.verify_status != 1) {
				// 认证未通过，那么先拉取认证状态
				attachedActivity.showProgressDialog("");
				getVerifyStatus("1");
			} else {// 已经认证通过
				if ("17".equals(tabItemId)) {
					// 进行真人认证
					attachedActivity.showProgressDialog("");
					postFaceAuthenticate();
				} else {
					openPostTopic();
				}
			}
		} else {// 认证信息不为空，那么直接判断认证结果
			if ("17".equals(tabItemId)) {
				// 进行真人认证
				attachedActivity.showProgressDialog("");
				postFaceAuthenticate();
			} else {
				openPostTopic();
			}
		}

	}

	private void openPostTopic() {
		Intent intent = new Intent(attachedActivity, PostTopicActivity_.class);
		// The post screen receives the group's attr and title, plus a fromGroup flag.
		intent.putExtra("channelAttr", tabItem.attr);
		intent.putExtra("channelName", tabItem.title);
		intent.putExtra("fromGroup", true);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.left_navi_img:
			attachedActivity.finish();
			break;
		case R.id.right_navi_img:
		case R.id.right_text:
			authenticate();
			break;
		// Click target registered on the recommend header's container in afterViews; it opens the
		// group description with the tab item.
		case R.id.ptr_list_head_container:
			Intent intent = new Intent(attachedActivity, GroupDescActivity_.class);
			intent.putExtra(TAB_ITEM_KEY, tabItem);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Runs off the UI thread. On ServiceException the callback still runs with null so the
	 * progress dialog is dismissed, and then the exception is logged.
	 */
	@Background
	protected void postFaceAuthenticate() {
		try {
			afterPostFaceAuthenticate(authenticateService.getFaceAuthenticate());
		} catch (ServiceException e) {
			afterPostFaceAuthenticate(null);
			e.printStackTrace();
		}
	}

	@UiThread
	protected void afterPostFaceAuthenticate(FaceAuthenticateRes res) {
		// Dismissed before any check, so a null result or a non-zero errno still closes the dialog
		// shown by the caller.
		attachedActivity.dismissProgressDialog();
		if (res != null) {
			if (res.errno == 0) {
				UserInfo userInfo = userDataService.getUserInfo();
				// The returned status is saved into the stored user info and read back. For
				// example, 0 shows the fixed pending toast, 1 opens the post screen, and any other
				// value such as 2 opens FaceAuthenticateActivity_.
				userInfo.beauty_status = res.data.status;
				userDataService.saveUserInfo(userInfo);
				int status = userDataService.getUserInfo().beauty_status;
				if (status == 0) {
					attachedActivity.toast("同学，你已提交身份认证申请，黑白菌正在加紧审核中，请稍候", Toast.LENGTH_LONG);
				} else if (status != 1) {
					Intent intent = new Intent(attachedActivity, FaceAuthenticateActivity_.class);
					startActivity(intent);
				} else {
					// 打开发帖界面
					openPostTopic();
				}
			}
		}
	}

	@Background
	protected void getVerifyStatus(String scope) {
		try {
			afterGetVerifyStatus(authenticateService.getVerifyStatus(scope));
		} catch (ServiceException e) {
			afterGetVerifyStatus(null);
			e.printStackTrace();
		}
	}

	@UiThread
	protected void afterGetVerifyStatus(AuthenticateStatusRes res) {
		// A null result only closes the dialog, and a non-zero errno shows errmsg.
		attachedActivity.dismissProgressDialog();
		if (res != null) {
			if (res.errno == 0) {
				// Status 0 or 2 hands the data to the activity's authenticateUser, and 1 continues
				// like a verified user; any other value does nothing further.
				if (res.data.verify_status == 2 || res.data.verify_status == 0) {
					attachedActivity.authenticateUser(res.data, false, null);
				} else if (res.data.verify_status == 1) {
					// 已经认证通过,可以发帖
					if ("17".equals(tabItemId)) {
						// 进行真人认证
						attachedActivity.showProgressDialog("");
						postFaceAuthenticate();
					} else {
						openPostTopic();
					}
				}
			} else {
				attachedActivity.toast(res.errmsg, Toast.LENGTH_LONG);
			}
		}
	}

	@Override
	public void onDestroy() {
		// The receiver is unregistered before super.onDestroy(), using the same
		// application-context manager it was registered on.
		if (postResultReceiver != null)
			LocalBroadcastManager.getInstance(attachedActivity.getApplicationContext()).unregisterReceiver(
					postResultReceiver);
		super.onDestroy();
	}

}
