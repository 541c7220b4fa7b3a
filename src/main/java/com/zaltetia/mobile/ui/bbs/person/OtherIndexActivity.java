/*
 * Shows another user's profile page: a header card with their details and follow and message
 * buttons, above a pull-to-refresh list of the topics they posted. onCreate reads the target user
 * id. Once the views are bound, onFinishInflate adds the header, starts the profile fetch and
 * triggers the first topic load. Network calls run on background threads and pass their responses
 * to UI-thread callbacks, which fill the header, update the follow button and page the topic list.
 * lastPageFlag carries paging state from each response to the last-item listener, and the follow
 * button's selected state decides whether a tap follows or unfollows.
 */
package com.zaltetia.mobile.ui.bbs.person;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.attention.AttentionService;
import com.zaltetia.mobile.biz.util.ResponseUtils;
import com.zaltetia.mobile.biz.info.UserInfoService;
import com.zaltetia.mobile.biz.topic.TopicService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.framework.helper.BaseHelper;
import com.zaltetia.mobile.model.res.attention.AttentionRes;
import com.zaltetia.mobile.model.res.bbs.TopicInfo;
import com.zaltetia.mobile.model.res.bbs.TopicListRes;
import com.zaltetia.mobile.model.res.msg.MsgInfo;
import com.zaltetia.mobile.model.res.user.PersonInfoRes;
import com.zaltetia.mobile.ui.attention.MyAttentionListActivity_;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.ui.bbs.TopicDetailActivity_;
import com.zaltetia.mobile.ui.bbs.adapter.TopicListAdapter;
import com.zaltetia.mobile.ui.bbs.camera.ShowPictureActivity_;
import com.zaltetia.mobile.ui.bbs.campus.CampusInfoActivity_;
import com.zaltetia.mobile.ui.bbs.person.adapter.PersonCacheManager;
import com.zaltetia.mobile.ui.message.PrivateMsgDetailActivity_;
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
public class OtherIndexActivity extends BaseActivity implements OnClickListener {

	@ViewById(resName = "personIndexTitle")
	protected TitleBar titleBar;
	@ViewById(resName = "person_msg_list")
	protected PullToRefreshListView messageList;

	/**
	 * Id of the profile being viewed. The profile, topic and follow requests all send this field.
	 */
	private String userId = "";
	private TopicListAdapter topicAdapter;
	private UserDataService userDataService;
	/**
	 * The server's islast flag from the latest topic response, where "N" means older pages exist.
	 * Starting at "Y" keeps load-more off until the first page arrives.
	 */
	private String lastPageFlag = "Y";
	private UserInfoService userInfoService;
	/**
	 * Set only by bindPersonInfo once the profile loads. Click handlers check it for null before
	 * use.
	 */
	private PersonUserInfo personInfo;
	private BaseHelper helper;

	private OtherDesView otherDesView;

	private View headerEmptyView;

	/**
	 * Large icon URL, or the medium one when the large one is empty. It is opened full screen when
	 * the head image is tapped.
	 */
	public String userIconUrl;

	MsgInfo chatMsgInfo = new MsgInfo();
	private AttentionService attentionService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userInfoService = new UserInfoService(getApplicationContext());
		userDataService = new UserInfoFileServiceImpl(getApplicationContext());
		attentionService = new AttentionService(getApplicationContext());
		// The id comes from the "userid" extra or, failing that, from "userid" inside the
		// "bizparam" bundle. If neither gives a non-empty id, the page toasts and finishes.
		userId = getIntent().getStringExtra("userid");
		if(TextUtils.isEmpty(userId)){
			Bundle bundle = getIntent().getBundleExtra("bizparam");
			if(bundle!=null){
				userId = bundle.getString("userid");
				if(TextUtils.isEmpty(userId)){
					finishWithParamError();
				}
			}else{
				finishWithParamError();
			}
		}
	}

	/**
	 * 0:未关注, 1:已关注, 2:互相关注
	 */
	protected void statusAttention(String relation) {
		// Codes "0" and "3" both show the unfollowed state, and any other value leaves the button
		// as it was. The selected state set here is what the likeTaView handler reads to choose
		// between follow and unfollow.
		if ("0".equals(relation)) {
			otherDesView.likeTaView.setText("关注Ta");
			otherDesView.likeTaView.setSelected(false);
		} else if ("1".equals(relation)) {
			otherDesView.likeTaView.setText("已关注");
			otherDesView.likeTaView.setSelected(true);
		} else if ("2".equals(relation)) {
			otherDesView.likeTaView.setText("互相关注");
			otherDesView.likeTaView.setSelected(true);
		} else if ("3".equals(relation)) {
			otherDesView.likeTaView.setText("关注Ta");
			otherDesView.likeTaView.setSelected(false);
		}
	}

	private void bindClickListeners() {
		otherDesView.likeTaView.setOnClickListener(this);
		otherDesView.msgTaView.setOnClickListener(this);
	}

	private void finishWithParamError(){
		toast("参数错误", Toast.LENGTH_SHORT);
		finish();
	}
	@AfterViews
	protected void onFinishInflate() {
		// The loading footer is attached once and hidden. afterRefreshTopicList later adds or
		// removes it according to the islast flag.
		messageList.addFooterLoadingView();
		messageList.setFooterViewVisiable(false);
		
		// The profile header is added before setAdapter below, which keeps it working on ListView
		// versions that only accept headers added before an adapter is set.
		initHeaderView();
		
		// The profile fetch runs in the background alongside the topic load started by
		// setRefreshing below, so the two may finish in either order.
		getPersonInfo(userId);

		topicAdapter = new TopicListAdapter(this);
		messageList.setAdapter(topicAdapter);
		messageList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refresh) {
				// Empty max and since ids with isMore false request the first page again.
				refreshMessageList("", "", false);
			}
		});

		messageList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions count the list's header rows, so the header count is subtracted. For
				// example, with 2 headers a tap at position 5 opens adapter item 3, while taps on
				// headers fall below 0 and are ignored.
				int headercount = messageList.getRefreshableView().getHeaderViewsCount();
				position = position - headercount;
				if (position < 0 || position >= topicAdapter.getCount()) {
					return;
				}
				TopicInfo bbsInfo = topicAdapter.getItem(position);
				Intent intent = new Intent(OtherIndexActivity.this, TopicDetailActivity_.class);
				intent.putExtra("bbsInfo", bbsInfo);
				intent.putExtra("topicIndex", position);
				startActivity(intent);
			}
		});

		// Inflated here, but attached only by addHeaderIfEmpty when a topic load leaves the
		// adapter empty.
		headerEmptyView = LayoutInflater.from(this).inflate(R.layout.empty_header, null);
		bindPageListeners();
		// Puts the list into its refreshing state, which calls the refresh listener above and so
		// loads the first page.
		messageList.setRefreshing();
	}

	protected void addHeaderIfEmpty() {
		// Header changes after setAdapter are made only on KitKat and later, where ListView
		// accepts them. Removing first keeps at most one copy, so after each call the empty header
		// is shown exactly when the adapter has no topics.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			messageList.getRefreshableView().removeHeaderView(headerEmptyView);
			if (topicAdapter.getCount() == 0) {
				headerEmptyView.findViewById(R.id.noContentImg).setVisibility(View.GONE);
				((TextView) headerEmptyView.findViewById(R.id.contentText)).setText("暂无内容");
				headerEmptyView.findViewById(R.id.jumpBtn).setVisibility(View.INVISIBLE);

				messageList.getRefreshableView().addHeaderView(headerEmptyView);
			}
		}
	}
	
    @Override
    protected void onStart() {
        super.onStart();
        // PersonCacheManager's "person_index_key" flag asks for a redraw on return to the page.
        // topicAdapter already exists here because onFinishInflate runs while onCreate sets the
        // content view.
        Boolean refresh = PersonCacheManager.getInstance().refreshFlags.get("person_index_key");
        if (refresh != null && refresh) {
            topicAdapter.notifyDataSetChanged();
            addHeaderIfEmpty();
        }
    }

	private void initHeaderView() {
		otherDesView = new OtherDesView(this);
		otherDesView.updateArrowView();
		otherDesView.setEnabled(false);
		// Adds the profile header only while fewer than two headers are attached, so a repeated
		// call does not stack another copy.
		if (messageList.getRefreshableView().getHeaderViewsCount() < 2) {
			messageList.getRefreshableView().addHeaderView(otherDesView);
		}
		
		// These handlers do nothing until the profile has loaded and set personInfo. The follow
		// and fan lists both open MyAttentionListActivity_ and are told apart by the pageFrom
		// extra.
		otherDesView.schoolView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (personInfo != null) {
					Intent intent = new Intent(OtherIndexActivity.this, CampusInfoActivity_.class);
					intent.putExtra("campusname", personInfo.school);
					intent.putExtra("topic_schoolid", ""+personInfo.schoolid);
					startActivity(intent);
				}
			}
		});
		
		otherDesView.attentionView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (personInfo == null) {
					return;
				}
				Intent intent = new Intent(OtherIndexActivity.this, MyAttentionListActivity_.class);
				intent.putExtra("pageFrom", "guanzhu");
				intent.putExtra("userId", personInfo.user_id);
				startActivity(intent);
			}
		});
		otherDesView.admirerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (personInfo == null) {
					return;
				}
				Intent intent = new Intent(OtherIndexActivity.this, MyAttentionListActivity_.class);
				intent.putExtra("pageFrom", "fensi");
				intent.putExtra("userId", personInfo.user_id);
				startActivity(intent);
			}
		});
	}
	
	@Background
	void getPersonInfo(String uid) {
		// Runs off the UI thread. The response, or null, goes to processPersonInfoRes, which
		// touches views only on the UI thread.
		PersonInfoRes personInfoRes = userInfoService.getPersonInfo(uid);
		processPersonInfoRes(personInfoRes);
	}

	/*
	 * 刷新话题列表
	 */
	@Background
	void refreshMessageList(String topicMaxId, String topicSinceId, boolean isMore) {
		try {
			TopicService bbsService = new TopicService(this);

			// 获取话题列表
			TopicListRes topicRes = bbsService.getTopicList("userid", this.userId, topicMaxId, topicSinceId,
					"");
			afterRefreshTopicList(topicRes, isMore);
		} catch (ServiceException e) {
			// A null result finishes the page. The exception is then logged.
			afterRefreshTopicList(null, false);
			e.printStackTrace();
		}
	}

	/**
	 * 监听页面动作，绑定逻辑处理监听器<br>
	 */
	private void bindPageListeners() {
		messageList.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// Loads more only when the server said older pages exist and the list has an
				// oldest topic to page from. That last adapter item supplies its topic_id as the
				// max id.
				if ("N".equals(lastPageFlag) && topicAdapter.getCount() > 0) {
					messageList.addFooterLoadingView();
					TopicInfo oldestBbsInfo = topicAdapter.getItem(topicAdapter.getCount() - 1);
					refreshMessageList("" + oldestBbsInfo.topic_id, "", true);
				}
			}
		});
		// Back-arrow taps reach onClick below, which finishes the page on left_navi_img.
		titleBar.setLeftNaviViewListener(this);
		otherDesView.headImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(OtherIndexActivity.this, ShowPictureActivity_.class);
				// userIconUrl is filled by bindPersonInfo when the profile loads.
				intent.putExtra("imagePath", userIconUrl);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the title bar's back view is handled; other ids fall through.
		switch (v.getId()) {
		case R.id.left_navi_img:
			this.finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 
	 * 开始一对一聊天
	 */
	private void startPrivateChat() {
		Intent intent = new Intent(this, PrivateMsgDetailActivity_.class);
		MsgInfo chatPerson = new MsgInfo();
		// Reads personInfo without a null check. It is reached only from the msgTaView handler
		// that bindPersonInfo installs after setting personInfo.
		chatPerson.usericon = personInfo.user_icon;
		chatPerson.userid = personInfo.user_id;
		chatPerson.username = personInfo.user_name;
		intent.putExtra("chat_person", chatPerson);
		startActivity(intent);
	}

	/**
	 * 添加关注
	 */
	@Background
	protected void addAttetion(String userId) {
		// Sends the userId field whatever argument is passed. The result, possibly null, goes to
		// afterAddAttention on the UI thread.
		AttentionRes attentionRes = attentionService.addattention(this.userId);
		afterAddAttention(attentionRes);
	}

	@UiThread
	protected void afterAddAttention(AttentionRes attentionRes) {
		// Dismisses the progress dialog shown before the request in every case. A null response
		// then ends without a toast, while errno 0 refreshes the follow button from the returned
		// is_attention code.
		dismissProgressDialog();
		if (attentionRes != null) {
			if (attentionRes.errno == 0) {
				toast("关注成功", Toast.LENGTH_LONG);
				statusAttention(attentionRes.data.is_attention);
			} else {
				toast(attentionRes.errmsg, Toast.LENGTH_LONG);
			}
		}
	}

	/**
	 * 取消关注
	 */
	@Background
	protected void cancelAttention(String userId) {
		// As in addAttetion, the userId field is sent whatever argument is passed.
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
	void afterRefreshTopicList(TopicListRes topicRes, boolean isMore) {
		// Stops the pull spinner before any branch so it never stays spinning.
		messageList.onRefreshComplete();
		if (topicRes == null) {
			this.finish();
		} else if (topicRes.errno == 0) {
			// 在完全满足网络请求响应条件的情况下更新界面
			topicAdapter.updateDataList(topicRes.data.topicinfo, isMore, "person_index_key", false);
			addHeaderIfEmpty();
			messageList.onRefreshComplete();
			if (!isMore) {
				// A fresh first page scrolls back to the top, while appended pages keep the scroll
				// position.
				messageList.getRefreshableView().setSelection(0);
			}

			// islast "N" keeps the loading footer for the next page. Any other value removes it,
			// and the last-item listener stops requesting.
			this.lastPageFlag = topicRes.data.islast;
			if ("N".equals(lastPageFlag)) {
				messageList.addFooterLoadingView();
			} else {
				messageList.removeFooterLoadingView();
			}
		} else {
			// A server error keeps the current list and paging flag.
			toast(topicRes.errmsg, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * PersonInfo的回调函数<br>
	 * 用户查看他人详细信息
	 */
	@UiThread
	protected void processPersonInfoRes(PersonInfoRes personInfoRes) {
		// No response at all is reported as a network error. A response failing
		// ResponseUtils.isResponseSucess shows the server's message and leaves the header
		// unfilled.
		if (personInfoRes == null) {
			toast(getString(R.string.network_error), Toast.LENGTH_LONG);
		} else {
			if (ResponseUtils.isResponseSucess(personInfoRes)) {
				statusAttention(personInfoRes.data.is_attention);
				bindPersonInfo(personInfoRes.data);

			} else {
				toast(personInfoRes.errmsg, Toast.LENGTH_LONG);
			}
		}
	}

	private void bindPersonInfo(PersonUserInfo rs) {
		if (rs != null) {
			userIconUrl = TextUtils.isEmpty(rs.user_icon_b) ? rs.user_icon_m : rs.user_icon_b;
			personInfo = rs;
			chatMsgInfo.userid = rs.user_id;
			chatMsgInfo.username = rs.user_name;
			chatMsgInfo.usericon = rs.user_icon;
			UserInfo info = userDataService.getUserInfo();
			// updateViews gets 1 when the viewed profile's id matches the signed-in user's id,
			// else 0.
			if (chatMsgInfo.userid.equals(info.userid)) {
				otherDesView.updateViews(rs, rs.user_status, 1);
			} else {
				otherDesView.updateViews(rs, rs.user_status, 0);
			}
			// setOnClickListener replaces any earlier handler, so these take over from handlers
			// bound before the profile loaded.
			otherDesView.msgTaView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPrivateChat();
                }
            });
			otherDesView.likeTaView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selected means followed (codes 1 or 2), and the user confirms in a dialog
                    // before unfollowing. Otherwise the follow request is sent at once. Either way
                    // a progress dialog is shown first and dismissed in the matching
                    // after-callback.
                    if (otherDesView.likeTaView.isSelected()) {
                      alert(null, OtherIndexActivity.this.getString(R.string.cancelFollow),
                          OtherIndexActivity.this.getString(R.string.sure_ok),
                          new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {
                                  showProgressDialog("");
                                  cancelAttention(personInfo.user_id);
                              }
                          }, OtherIndexActivity.this.getString(R.string.cancel_sel), null, false);
                  } else {
                      showProgressDialog("");
                      addAttetion(userId);
                  }
                }
            });
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared cache entry under the same key that the adapter and onStart use, so it
		// does not outlive this page.
		PersonCacheManager.getInstance().clearPersonIndexMsg("person_index_key");
	}

}
