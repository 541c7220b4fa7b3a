/*
 * Shows one opinion subject passed in the intent as "subject": a header with its details, a
 * two-sided vote bar, and a pull-to-refresh list of topic posts loaded page by page.
 * Pull-to-refresh, scrolling to the end and a successful post broadcast all call
 * getOpinionDetails, whose result afterOpinionDetails keeps in detailRes, isLast and currentPage
 * and uses to fill the adapter, header and vote bar. Voting and the verification check before
 * posting follow the same shape: a background request, then a main-thread handler that updates
 * views or rolls them back. Page loads and votes all use the subject's id.
 */
package com.zaltetia.mobile.ui.opinion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.authenticate.AuthenticateService;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusData;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusRes;
import com.zaltetia.mobile.biz.share.model.ShareData;
import com.zaltetia.mobile.biz.opinion.OpinionService;
import com.zaltetia.mobile.biz.subject.res.SubjectItem;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.bbs.TopicInfo;
import com.zaltetia.mobile.model.res.bbs.opinion.OpinionData;
import com.zaltetia.mobile.model.res.bbs.opinion.OpinionDetailRes;
import com.zaltetia.mobile.model.res.bbs.opinion.OpinionPercentageRes;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.ui.bbs.PostTopicActivity_;
import com.zaltetia.mobile.ui.bbs.adapter.TopicListAdapter;
import com.zaltetia.mobile.ui.bbs.group.OpinionVoteView;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.umeng.socialize.media.UMImage;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "opinion_detail_layout")
public class OpinionDetailActivity extends BaseActivity implements OnClickListener {

    @ViewById(resName = "opinionDetailListView")
    protected PullToRefreshListView listView;

    @ViewById(resName = "opinion_vote_view")
    protected OpinionVoteView voteView;

    @ViewById(resName = "titlebar")
    protected TitleBar titleBar;

    /**
     * 话题帖子适配器
     */
    protected TopicListAdapter adapter;

    /**
     * 服务对象
     */
    private AuthenticateService authenticateService;

    protected UserDataService userDataService;
    
    protected UserInfo userInfo;

    private OpinionService opinionService;

    /**
     * 头部数据
     */
    private OpinionDetailHeadView headView;

    /**
     * 传入的话题对象
     */
    private SubjectItem subject;

    /**
     * 是否最后一页
     */
    private String isLast;

    /**
     * 当前页
     */
    private int currentPage;

    /**
     * Last detail response with errno 0; stays null until such a load succeeds, and sharing is
     * skipped while it is null.
     */
    private OpinionDetailRes detailRes;

    // 接受帖子发表结果
    private BroadcastReceiver postResultReceiver;

    @AfterViews
    protected void afterViews() {
        // 传进来的话题对象
        subject = (SubjectItem) getIntent().getSerializableExtra("subject");
        // Without a subject there is no id to load or vote on, so the screen closes before any
        // service, adapter or receiver exists; onDestroy's null check covers this path.
        if (subject == null) {
            finish();
            return;
        }
        titleBar.setTitleText(subject.title);
        authenticateService = new AuthenticateService(this);
        userDataService = new UserInfoFileServiceImpl(this);
        userInfo = userDataService.getUserInfo();
        opinionService = new OpinionService(this);
        headView = new OpinionDetailHeadView(OpinionDetailActivity.this);
        // The header is added before setAdapter, which older ListView versions require; it also
        // shifts item positions, which the item click handler corrects for.
        listView.getRefreshableView().addHeaderView(headView);
        adapter = new TopicListAdapter(OpinionDetailActivity.this);
        listView.setAdapter(adapter);
        // Listeners must be in place before setRefreshing, since the refresh listener is what
        // issues the first page-1 load.
        initViewsListener();
        // 加载详情和帖子列表
        listView.setRefreshing();
        
        postResultReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if ("com.zaltetia.campus.TOPIC_POST_RESULT".equals(intent.getAction())) {
					// On success the reload of page 1 waits 3000 ms on the header's handler; on
					// failure the adapter re-reads its local task state and the reason from the
					// extras is shown.
					if (intent.getBooleanExtra("postSuccess", false)) {
						headView.postDelayed(new Runnable() {
							@Override
							public void run() {
								getOpinionDetails(subject.id, 1);
							}
						}, 3000);
					} else {
						adapter.updateForLocalTask();
						toast(intent.getStringExtra("postResultReason"), Toast.LENGTH_LONG);
					}
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zaltetia.campus.TOPIC_POST_RESULT");
		// Registered with the application context's local broadcast manager, so only broadcasts
		// from this process arrive; onDestroy unregisters it from the same manager.
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(postResultReceiver, filter);
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		// 更新状态
		adapter.updateForLocalTask();
	}
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		if (postResultReceiver != null) {
			LocalBroadcastManager.getInstance(
					getApplicationContext()).unregisterReceiver(postResultReceiver);
		}
	}

    protected void initViewsListener() {
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Paging continues unless the flag is "y" in any case. Before the first response
                // isLast is null and currentPage 0, so a scroll to the end asks for page 1; after
                // page 2 with islast "n" it asks for page 3.
                if (!"y".equalsIgnoreCase(isLast)) {
                    getOpinionDetails(subject.id, currentPage + 1);
                }
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getOpinionDetails(subject.id, 1);
            }
        });
        // 点击标题栏置顶
        titleBar.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listView.getRefreshableView().setSelection(0);
            }
        });
        // 跳转帖子详情
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header views come first in list positions, so their count is subtracted: with
                // two headers, position 2 maps to adapter item 0, and taps on a header give a
                // negative index and are ignored.
                int index = position - listView.getRefreshableView().getHeaderViewsCount();
                if (index >= 0) {
                    TopicInfo topic = adapter.getItem(index);
                    if (index >= 0 && topic.postState == 0) {
                        Intent intent = new Intent(OpinionDetailActivity.this, OpinionTopicDetailActivity_.class);
                        intent.putExtra("bbsInfo", topic);
                        startActivity(intent);
                    }
                }
            }
        });
        // 观点投票
        voteView.agreeLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Agree sends "b" and oppose sends "r", the same values bindViewPoint reads as
                // support. The view state is set with false before the request, and
                // afterSupportViewPoint passes the same side with true if it fails.
                voteView.setOpinionViewState("b", false);
                postSupportViewPoint(subject.id, "b");
            }
        });
        voteView.opposeLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                voteView.setOpinionViewState("r", false);
                postSupportViewPoint(subject.id, "r");
            }
        });
        // 返回和发话题
        titleBar.getLeftNaviView().setOnClickListener(this);
        titleBar.getRightTextView().setOnClickListener(this);
    }

    @Background
    protected void getOpinionDetails(String groupid, int page) {
        try {
            afterOpinionDetails(opinionService.getViewPointDetail(groupid, page));
        } catch (ServiceException e) {
            afterOpinionDetails(null);
            // afterOpinionDetails(null) has already stopped the refresh indicator before the
            // exception is logged.
            e.printStackTrace();
        }
    }

    @UiThread
    protected void afterOpinionDetails(OpinionDetailRes res) {
        // Stopped first whatever the outcome; after a failed or refused load the old list, header
        // and detailRes stay as they were.
        listView.onRefreshComplete();
        if (res != null && res.errno == 0) {
            this.detailRes = res; // 保存一下，方便分享
            isLast = res.data.topiclist.islast;
            currentPage = res.data.topiclist.page;
            // currentPage is the page the response reports. The second argument is true only past
            // the first page: page 1 passes false, page 3 passes true.
            adapter.updateDataList(res.data.topiclist.topiclist, (currentPage > 1), "Person_Index_MyTopic_key", true);
            headView.setDetailHeadView(res.data.viewPointInfo);
            bindViewPoint(res.data.viewPointInfo);
            // 底部显示
            if ("n".equals(isLast)) {
                listView.addFooterLoadingView();
            } else {
               listView.removeFooterLoadingView();
            }
        }
    }

    @Background
    protected void postSupportViewPoint(String groupId, String support) {
        try {
            afterSupportViewPoint(opinionService.postSupportViewPoint(groupId, support), support);
        } catch (ServiceException e) {
            afterSupportViewPoint(null, support);
            e.printStackTrace();
        }
    }

    /**
     * 观点拥护，失败回滚状态
     */
    @UiThread
    protected void afterSupportViewPoint(OpinionPercentageRes res, String support) {
        // Null means the request threw and a non-zero errno means the server refused; both restore
        // the vote view for the chosen side, and only the refusal shows the server's message.
        if (res == null) {

            voteView.setOpinionViewState(support, true);

        } else if (res.errno == 0) {

            // The bar follows the agree (blue) percentage, e.g. 60 gives the label "60%" and
            // progress 60; the oppose side only updates its label.
            voteView.agreeScale.setText(res.data.blue_point_percent + "%");
            voteView.progressBar.setProgress(res.data.blue_point_percent);

            voteView.opposeScale.setText(res.data.red_point_percent + "%");
            // Rebuilds the header's participation line with the same rule setDetailHeadView uses.
            headView.partakeView.setText((res.data.subject_num > 0) ? res.data.subject_num + "话题帖   " + res.data.join_num
                    + "参与" : res.data.join_num + "参与");

        } else {
            voteView.setOpinionViewState(support, true);
            toast(res.errmsg, Toast.LENGTH_LONG);
        }
    }

    /**
     * Does nothing for null. A non-empty support means a vote already exists: both sides are
     * disabled and "b" selects agree, "r" selects oppose, while any other value leaves selection
     * unchanged. Empty support enables and deselects both sides.
     */
    private void bindViewPoint(OpinionData opinion) {
        if (opinion != null) {
            voteView.setVisibility(View.VISIBLE);
            voteView.agreeText.setText(opinion.blue_point);
            voteView.opposeText.setText(opinion.red_point);
            voteView.progressBar.setProgress(opinion.blue_point_percent);

            voteView.agreeScale.setText(opinion.blue_point_percent + "%");
            voteView.opposeScale.setText(opinion.red_point_percent + "%");

            if (!TextUtils.isEmpty(opinion.support)) {
                voteView.agreeLayout.setEnabled(false);
                voteView.opposeLayout.setEnabled(false);

                if ("b".equals(opinion.support)) {
                    voteView.agreeLayout.setSelected(true);
                    voteView.opposeLayout.setSelected(false);
                } else if ("r".equals(opinion.support)) {
                    voteView.agreeLayout.setSelected(false);
                    voteView.opposeLayout.setSelected(true);
                }
            }else{
                voteView.agreeLayout.setEnabled(true);
                voteView.opposeLayout.setEnabled(true);
                voteView.agreeLayout.setSelected(false);
                voteView.opposeLayout.setSelected(false);
            }
        }
    }

    private void startPostTopic() {
        Intent intent = new Intent(this, PostTopicActivity_.class);
        intent.putExtra("channelAttr", "19");
        intent.putExtra("channelName", "校园观点");
        intent.putExtra("fromGroup", true);
        intent.putExtra("subject", subject);
        startActivity(intent);
    }

    /**
     * Example cases from cached status: a non-new user posts at once; a new user whose
     * verify_status is not 1 gets a progress dialog and a server check with mark "1"; a null
     * status, or a new user with verify_status 1, posts at once.
     */
    public void authenticate() {
        // 判断缓存 是否需要去认证
        AuthenticateStatusData data = userDataService.getUserInfo().user_status;
        if (data != null && !data.is_new) {
            // 非新用户 直接去发话题
            startPostTopic();
        } else {
            // 新用户 实名认证状态未通过
            if (data != null && data.verify_status != 1) {
                // 显示进度条
                showProgressDialog("");
                // 请求接口获取认证状态
                getVerifyStatus("1");
            } else {
                startPostTopic();
            }
        }
    }

    @Background
    protected void getVerifyStatus(String mark) {
        try {
            afterGetVerifyStatus(authenticateService.getVerifyStatus(mark));
        } catch (ServiceException e) {
            afterGetVerifyStatus(null);
            e.printStackTrace();
        }
    }

    @UiThread
    protected void afterGetVerifyStatus(AuthenticateStatusRes res) {
        // Dismissed first so the dialog closes on every path, including a null result, which
        // otherwise does nothing. verify_status 0 or 2 leads to authenticateUser with the returned
        // data, 1 to posting, and other values to nothing.
        dismissProgressDialog();
        if (res != null) {
            if (res.errno == 0) {
                // 判断 未认证状态 跳转认证
                if (res.data.verify_status == 2 || res.data.verify_status == 0) {
                    authenticateUser(res.data, false, null);
                } else if (res.data.verify_status == 1) { // 已认证状态 去发话题
                    startPostTopic();
                }
            } else {
                toast(res.errmsg, Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.left_navi_img:
            finish();
            break;
        case R.id.right_text:
            authenticate();
            break;
        case R.id.right_navi_img:
            // Sharing needs the fields of a loaded detail, so nothing happens before a successful
            // load.
            if (detailRes != null) {
                openShareDialogNew(buildShareContent());
            }
            break;
        default:
            break;
        }
    }

    /**
     * Callers must check detailRes first. The id becomes a string, the title is wrapped in '#'
     * ("Exams" gives "#Exams#"), the opinion text fills text, summary and content, and the image
     * is the opinion picture URL or, when that is empty, the app icon decoded from resources.
     */
    private ShareData buildShareContent() {
        ShareData sd = new ShareData();
        sd.targetId = detailRes.data.viewPointInfo.id + "";
        sd.shareType = "viewPointTopicList";
        String shareText = detailRes.data.viewPointInfo.text;
        sd.text = shareText;
        sd.title = "#" + detailRes.data.viewPointInfo.title + "#";
        sd.summary = shareText;
        sd.content = shareText;
        if (!TextUtils.isEmpty(detailRes.data.viewPointInfo.pic)) {
            sd.media = new UMImage(getApplicationContext(), detailRes.data.viewPointInfo.pic);
        } else {
            sd.media = new UMImage(getApplicationContext(),
                    BitmapFactory.decodeResource(getResources(), R.drawable.app_icon));
        }
        return sd;
    }
}
