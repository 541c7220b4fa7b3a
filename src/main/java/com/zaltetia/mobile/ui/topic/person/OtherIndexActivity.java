/*
 * Shows another user's profile: a header from OtherDesView on top of a pull-to-refresh list of
 * that user's topics. onCreate takes the user id from the "userid" extra or the "bizparam" bundle,
 * then after views are bound the header is built, the profile is fetched in the background and the
 * list starts refreshing. Background methods pass their responses to UI-thread methods that update
 * the header, the follow button and the list. Topic data is kept in PersonIndexCache under
 * "person_index_key", which onStart checks for changes and onDestroy clears.
 */
package com.zaltetia.mobile.ui.topic.person;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.attention.AttentionService;
import com.zaltetia.mobile.biz.info.UserInfoService;
import com.zaltetia.mobile.biz.response.ResponseChecker;
import com.zaltetia.mobile.biz.topic.TopicService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.framework.watcher.ButtonEnableWatcher;
import com.zaltetia.mobile.model.res.attention.AttentionRes;
import com.zaltetia.mobile.model.res.msg.MsgInfo;
import com.zaltetia.mobile.model.res.topic.TopicListRes;
import com.zaltetia.mobile.model.res.user.PersonInfoRes;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.ui.message.PrivateMsgDetailActivity_;
import com.zaltetia.mobile.ui.topic.adapter.TopicListAdapter;
import com.zaltetia.mobile.ui.topic.person.adapter.PersonIndexCache;
import com.zaltetia.mobile.user.info.PersonUserInfo;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "person_index_layout")
public class OtherIndexActivity extends BaseActivity implements View.OnClickListener {

	@ViewById(resName = "personIndexTitle")
	protected TitleBar titleBar;

	@ViewById(resName = "person_msg_list")
	protected PullToRefreshListView listView;

	/**
	 * Set in onCreate and used by every profile, topic and follow request.
	 */
	String userId = "";

	public String userIconUrl;

	TopicListAdapter adapter;
	/** 是否为最后一页 */
	String isLast = "Y";

	/*
	 * 默认的私信对象
	 */
	MsgInfo msgInfo = new MsgInfo();

	private UserInfoService userInfoService;
	private UserDataService userDataService;
	OtherDesView desView;

	private AttentionService attentionService;
	private ButtonEnableWatcher loadingHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userInfoService = new UserInfoService(getApplicationContext());
		userDataService = new UserInfoFileServiceImpl(getApplicationContext());
		attentionService = new AttentionService(getApplicationContext());

		// The direct extra wins; the bundle is read only when the extra is empty, and an empty id
		// from both paths ends the activity.
		userId = getIntent().getStringExtra("userid");
		if (TextUtils.isEmpty(userId)) {
			Bundle bizParam = getIntent().getBundleExtra("bizparam");
			if (bizParam != null) {
				userId = bizParam.getString("userid");
				if (TextUtils.isEmpty(userId)) {
					showParamError();
				}
			} else {
				showParamError();
			}
		}

	}

	/**
	 * "0" and "3" both show the unfollowed state; null or any other value leaves the button as it
	 * is.
	 */
	protected void statusAttention(String status) {
		if ("0".equals(status)) {// 没有关注
			desView.likeTaButton.setText("关注Ta");
			desView.likeTaButton.setSelected(false);
		} else if ("1".equals(status)) {// 关注
			desView.likeTaButton.setText("已关注");
			desView.likeTaButton.setSelected(true);
		} else if ("2".equals(status)) {// 互相关注
			desView.likeTaButton.setText("互相关注");
			desView.likeTaButton.setSelected(true);
		} else if ("3".equals(status)) {
			desView.likeTaButton.setText("关注Ta");
			desView.likeTaButton.setSelected(false);
		}
	}

	private void bindButtons() {
		desView.likeTaButton.setOnClickListener(this);
		desView.msgTaButton.setOnClickListener(this);
	}

	private void showParamError() {
		toast("参数错误", Toast.LENGTH_SHORT);
		// Finishing here ends the activity before any profile is requested from this method.
		this.finish();
	}

	@AfterViews
	protected void onFinishInflate() {
		// The footer is added and hidden at once; afterRefreshTopicList later adds or removes it
		// by the islast flag.
		listView.addFooterLoadingView();
		listView.setFooterViewVisiable(false);
		initHeader();
		getPersonInfo(userId);
		adapter = new TopicListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new RefreshListener(this));
		listView.setOnItemClickListener(new ItemClickListener(this));
		emptyHeaderView = LayoutInflater.from(this).inflate(
				R.layout.empty_header, null);
		bindListListeners();

		// Starting the refresh programmatically lets the refresh listener load the first page.
		listView.setRefreshing();
	}

	// 该变量为下拉刷新时，如果无内容，显示加载无内容的View
	private View emptyHeaderView;

	protected void addHeaderIfEmpty() {
		// Below KitKat no empty-content header is shown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Removed first so repeated calls never stack a second empty header; it is added back
			// only while the adapter is empty.
			listView.getRefreshableView().removeHeaderView(emptyHeaderView);
			if (adapter.getCount() == 0) {
				View emptyImageView = emptyHeaderView
						.findViewById(R.id.noContentImg);
				emptyImageView.setVisibility(View.GONE);
				TextView textView = (TextView) emptyHeaderView
						.findViewById(R.id.contentText);
				textView.setText("暂无内容");

				View jumpBtn = emptyHeaderView
						.findViewById(R.id.jumpBtn);
				jumpBtn.setVisibility(View.INVISIBLE);

				listView.getRefreshableView()
						.addHeaderView(emptyHeaderView);
			}

		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 缓存标记有更新时刷新列表
		Boolean flag = PersonIndexCache.getInstance().mMapNotify
				.get("person_index_key");
		// A null flag, meaning the key was never set, is treated as no change.
		if (flag != null && flag) {
			adapter.notifyDataSetChanged();
			addHeaderIfEmpty();
		}
	}

	private void initHeader() {
		desView = new OtherDesView(this);

		desView.updateArrowView();
		// Disabled together with updateArrowView so the header does not open the personal-info
		// screen meant for one's own profile.
		desView.setEnabled(false);
		// The header is added only while the list has fewer than two headers, keeping it from
		// being added twice.
		if (listView.getRefreshableView().getHeaderViewsCount() < 2) {
			listView.getRefreshableView().addHeaderView(desView);
		}

		// 学校
		desView.schoolText.setOnClickListener(new ChatButtonListener(this));

		// 关注
		desView.attentionText
				.setOnClickListener(new AttentionTextListener(this));

		// 粉丝
		desView.admirerText.setOnClickListener(new AdmirerTextListener(this));

	}

	@Background
	void getPersonInfo(String userId) {
		PersonInfoRes personInfoRes = userInfoService.getPersonInfo(userId);
		processPersonInfoRes(personInfoRes);
	}

	PersonUserInfo personInfo;

	@Background
	void refreshMessageList(String topicid, String idType, boolean isLoadMore) {
		try {
			TopicService service = new TopicService(this);
			// Topics are filtered by this user's id; topicid and idType locate the page to load.
			TopicListRes topicListRes = service.getTopicList("userid", userId,
					topicid, idType, "");
			afterRefreshTopicList(topicListRes, isLoadMore);

		} catch (ServiceException se) {
			// A failed load finishes the activity through the null branch.
			afterRefreshTopicList(null, false);
			se.printStackTrace();
		}
	}

	private void bindListListeners() {
		// Reaching the last item is the trigger for loading more pages.
		listView.setOnLastItemVisibleListener(new LastItemVisibleListener(this));
		titleBar.setLeftNaviViewListener(this);
		desView.headImage.setOnClickListener(new UserIconClickListener(this));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.left_navi_img:
			finish();
			break;
		}
	}

	/**
	 * Relies on personInfo, which is set only after a successful profile load in bindPersonInfo.
	 */
	final void openPrivateMsg() {
		Intent intent = new Intent(this, PrivateMsgDetailActivity_.class);
		/*
		 * 封装成MsgInfo
		 */
		MsgInfo chatPerson = new MsgInfo();
		chatPerson.usericon = personInfo.user_icon;
		chatPerson.userid = personInfo.user_id;
		chatPerson.username = personInfo.user_name;

		intent.putExtra("chat_person", chatPerson);
		startActivity(intent);
	}

	@Background
	protected void addAttetion(String userId) {
		// Follows the shown user held in the field userId, then hands the response to the UI
		// thread.
		AttentionRes attentionRes = attentionService.addattention(this.userId);
		afterAddAttention(attentionRes);
	}

	@UiThread
	protected void afterAddAttention(AttentionRes attentionRes) {

		dismissProgressDialog();
		// A null response only removes the progress dialog, with no message.
		if (attentionRes != null) {
			if (attentionRes.errno == 0) {
				toast("关注成功", Toast.LENGTH_LONG);
				// The server's new relation status, not a fixed value, decides the button text.
				statusAttention(attentionRes.data.is_attention);
			} else {
				toast(attentionRes.errmsg, Toast.LENGTH_LONG);
			}
		}

	}

	@Background
	protected void cancelAttention(String userId) {
		AttentionRes attentionRes = attentionService.cancelAttention(this.userId);
		afterCancelAttention(attentionRes);

	}

	@UiThread
	protected void afterCancelAttention(AttentionRes attentionRes) {
		dismissProgressDialog();
		if (attentionRes != null) {
			if (attentionRes.errno == 0) {
				statusAttention(attentionRes.data.is_attention);
				toast("取消关注成功", Toast.LENGTH_LONG);
			} else {
				toast(attentionRes.errmsg, Toast.LENGTH_LONG);
			}
		}

	}

	@UiThread
	void afterRefreshTopicList(TopicListRes topicListRes, boolean isLoadMore) {
		listView.onRefreshComplete();
		// A null result comes from a failed load in refreshMessageList and closes the page.
		if (topicListRes == null) {
			finish();
			return;
		}
		if (topicListRes.errno == 0) {
			// With isLoadMore false the adapter receives a fresh first page; the list is then
			// scrolled to the top.
			adapter.updateMessageList(topicListRes.data.topicinfo, isLoadMore,
					"person_index_key", false);
			addHeaderIfEmpty();

			listView.onRefreshComplete();
			if (!isLoadMore)
				listView.getRefreshableView().setSelection(0);
			isLast = topicListRes.data.islast;
			// For example, islast "N" keeps the loading footer for the next page, while "Y"
			// removes it.
			if ("N".equals(isLast)) {
				listView.addFooterLoadingView();
			} else {
				listView.removeFooterLoadingView();
			}
		} else {
			toast(topicListRes.errmsg, Toast.LENGTH_SHORT);
		}
	}

	@UiThread
	protected void processPersonInfoRes(PersonInfoRes personInfoRes) {

		// A null response is reported as a network error; a non-success response shows the
		// server's message.
		if (personInfoRes == null) {
			toast(getString(R.string.network_error), Toast.LENGTH_LONG);
		} else if (ResponseChecker.isResponseSucess(personInfoRes)) {
			statusAttention(personInfoRes.data.is_attention);
			bindPersonInfo(personInfoRes.data);

		} else {
			toast(personInfoRes.errmsg, Toast.LENGTH_LONG);
		}
	}

	/**
	 * 设置界面
	 *
	 * @param info
	 */
	private void bindPersonInfo(PersonUserInfo info) {
		if (info != null) {
			// The large icon is preferred and the medium icon is the fallback when it is empty.
			userIconUrl = TextUtils.isEmpty(info.user_icon_b) ? info.user_icon_m
					: info.user_icon_b;
			personInfo = info;

			/*
			 * 封装成MsgInfo
			 */
			msgInfo.userid = info.user_id;
			msgInfo.username = info.user_name;
			msgInfo.usericon = info.user_icon;

			/*
			 * 如果是本人，隐藏关注和私信按钮
			 */
			UserInfo userInfo = userDataService.getUserInfo();

			// Viewing one's own profile passes hideMode 1, which hides the follow and message
			// buttons.
			if (msgInfo.userid.equals(userInfo.userid)) {
				desView.updateViews(info, info.user_status, 1);
			} else {
				desView.updateViews(info, info.user_status, 0);
			}

			// The button listeners are set here, after personInfo exists, so they act on the
			// loaded profile.
			desView.msgTaButton
					.setOnClickListener(new MessageButtonListener(this));

			desView.likeTaButton
					.setOnClickListener(new FollowButtonListener(this));
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The list data cached under this key belongs to this page only, so it is dropped when the
		// activity is destroyed.
		PersonIndexCache.getInstance().clearPersonIndexMsg(
				"person_index_key");
	}
}
