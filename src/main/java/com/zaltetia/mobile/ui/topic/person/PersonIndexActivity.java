/*
 * Shows one user's profile header and that user's topic list, with follow and unfollow actions.
 * The viewed user id comes from the launching intent. Once the views are bound, the profile, topic
 * and follow requests run off the main thread, and their results are applied on it, as marked by
 * @Background and @UiThread. A PersonIndexMessageCache entry under "person_index_key" carries a
 * refresh flag. onStart reads that flag, and the entry is cleared when the activity is destroyed.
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
import com.zaltetia.mobile.R;
import com.zaltetia.mobile.biz.attention.AttentionService;
import com.zaltetia.mobile.biz.person.PersonInfoService;
import com.zaltetia.mobile.biz.topic.TopicService;
import com.zaltetia.mobile.biz.response.ResponseChecker;
import com.zaltetia.mobile.exception.BizException;
import com.zaltetia.mobile.model.res.attention.AttentionRes;
import com.zaltetia.mobile.model.res.msg.MsgInfo;
import com.zaltetia.mobile.model.res.topic.TopicListRes;
import com.zaltetia.mobile.model.res.user.PersonInfoRes;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.ui.message.PrivateMsgDetailActivity_;
import com.zaltetia.mobile.ui.topic.person.adapter.PersonTopicAdapter;
import com.zaltetia.mobile.ui.topic.person.cache.PersonIndexMessageCache;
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

/**
 * 个人主页
 */
@EActivity(resName = "person_index_layout")
public class PersonIndexActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 标题栏
     */
    @ViewById(resName = "personIndexTitle")
    protected TitleBar titleBar;
    /**
     * 加载主题列表的UI
     */
    @ViewById(resName = "person_msg_list")
    protected PullToRefreshListView messageList;
    /**
     * Created in onFinishInflate. The "person_index_key" passed with each page to
     * updateMessageList is the same key that onStart checks and onDestroy clears.
     */
    PersonTopicAdapter adapter;
    /**
     * Inflated in onFinishInflate and reused as the empty-state row that addHeaderIfEmpty removes
     * and re-adds.
     */
    private View headerView;
    private PersonInfoService personInfoService;
    private UserDataService userInfoService;
    private AttentionService attentionService;
    PersonDesView personDesView;
    /**
     * 被查看用户的userId
     */
    String userId = "";
    /**
     * Holds the islast flag from the latest topic page. "N" keeps the footer loading view in the
     * list.
     */
    String isLast = "Y";
    /**
     * Filled from the profile in bindPersonInfo. openPrivateMsg builds its own MsgInfo rather than
     * reading this one.
     */
    MsgInfo msgInfo = new MsgInfo();
    PersonUserInfo personUserInfo;
    public String userIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        personInfoService = new PersonInfoService(getApplicationContext());
        userInfoService = new UserInfoFileServiceImpl(getApplicationContext());
        attentionService = new AttentionService(getApplicationContext());
        // The "userid" extra is used first. The "bizparam" bundle is read only when that extra is
        // missing or empty. With neither, a toast is shown and the activity is asked to finish.
        userId = getIntent().getStringExtra("userid");
        if (TextUtils.isEmpty(userId)) {
            Bundle extras = getIntent().getBundleExtra("bizparam");
            if (extras != null) {
                userId = extras.getString("userid");
                if (TextUtils.isEmpty(userId)) {
                    finishWithParamError();
                }
            } else {
                finishWithParamError();
            }
        }
    }

    /**
     * Maps the server's attention status to the follow button. "1" and "2" select it, each with
     * its own label. "0" and "3" show the unselected follow label. Any other value, including
     * null, leaves the button as it was.
     */
    protected void statusAttention(String status) {
        //status 关注状态：0：未关注；1：已关注；2：互相关注
        if ("0".equals(status)) {
            personDesView.attentionView.setText("关注Ta");
            personDesView.attentionView.setSelected(false);

        } else if ("1".equals(status)) {
            personDesView.attentionView.setText("已关注");
            personDesView.attentionView.setSelected(true);
        } else if ("2".equals(status)) {
            personDesView.attentionView.setText("互相关注");
            personDesView.attentionView.setSelected(true);
        } else if ("3".equals(status)) {
            personDesView.attentionView.setText("关注Ta");
            personDesView.attentionView.setSelected(false);
        }
    }

    private void finishWithParamError() {
        toast("参数错误", Toast.LENGTH_SHORT);
        finish();
    }

    /**
     * The generated subclass calls this from onViewChanged, after messageList and titleBar are
     * bound. The profile header is added before the adapter is set. setRefreshing comes last,
     * after the refresh, item-click and last-item listeners are attached.
     */
    @AfterViews
    protected void onFinishInflate() {
        messageList.addFooterLoadingView();
        messageList.setFooterViewVisiable(false);
        setupHeaderView();
        getPersonInfo(userId);
        adapter = new PersonTopicAdapter(this);
        messageList.setAdapter(adapter);
        messageList.setOnRefreshListener(new PersonRefreshListener(this));
        messageList.setOnItemClickListener(new PersonItemClickListener(this));
        headerView = LayoutInflater.from(this).inflate(R.layout.listview_msg_lastitem_layout, null);
        setupNavigation();
        messageList.setRefreshing();
    }

    /**
     * Shows the "暂无内容" row only while the adapter is empty, and only on KitKat and later. The row
     * is removed first on each call, so repeated calls never stack copies. A list that has gained
     * items loses the row.
     */
    protected void addHeaderIfEmpty(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            messageList.getRefreshableView().removeHeaderView(headerView);
            if(adapter.getCount() == 0){
                headerView.findViewById(R.id.listFooterProgress).setVisibility(View.GONE);
                ((TextView)headerView.findViewById(R.id.listFooterText)).setText("暂无内容");
                headerView.findViewById(2131231109).setVisibility(View.INVISIBLE);
                messageList.getRefreshableView().addHeaderView(headerView);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A missing cache entry counts as false. adapter is already set here because the generated
        // onCreate calls setContentView, which runs onFinishInflate before onStart.
        Boolean needRefresh = PersonIndexMessageCache.getInstance().refreshFlags.get("person_index_key");
        if (needRefresh != null && needRefresh) {
            adapter.notifyDataSetChanged();
            addHeaderIfEmpty();
        }
    }

    private void setupHeaderView() {
        personDesView = new PersonDesView(this);
        personDesView.updateArrowView();
        personDesView.setEnabled(false);
        // The profile view is added only while the list has fewer than two header views.
        if (messageList.getRefreshableView().getHeaderViewsCount() < 2) {
            messageList.getRefreshableView().addHeaderView(personDesView);
        }
        //绑定点击事件
        personDesView.headerContainer.setOnClickListener(new PersonHeaderClickListener(this));
    }

    /**
     * Runs off the main thread through the generated subclass. The result, possibly null, is then
     * posted to processPersonInfoRes on the main thread.
     */
    @Background
    void getPersonInfo(String userId) {
        PersonInfoRes res = personInfoService.getPersonInfo(userId);
        processPersonInfoRes(res);
    }

    @Background
    void refreshMessageList(String topicMaxId, String topicSinceId, boolean isLoadMore) {
        // On BizException, a null result is passed on, which finishes the activity, and the
        // exception is then logged.
        try {
            TopicService topicService = new TopicService(this);
            // Requests topics by the "userid" filter for the viewed user and passes the caller's
            // max and since ids through unchanged.
            TopicListRes res = topicService.getTopicList("userid", userId, topicMaxId, topicSinceId, "");
            afterRefreshTopicList(res, isLoadMore);
        } catch (final BizException e) {
            afterRefreshTopicList(null, false);
            e.printStackTrace();
        }
    }

    private void setupNavigation() {
        messageList.setOnLastItemVisibleListener(new PersonLastItemListener(this));
        // Compares the viewed id with the locally stored login user id. On one's own profile the
        // right navigation button is hidden and gets no listener.
        boolean isMySelf = userInfoService.getUserInfo().userid.equals(userId);
        titleBar.getRightNaviView().setVisibility(isMySelf ? View.GONE : View.VISIBLE);
        if (!isMySelf) {
            titleBar.setRightNaviViewListener(this);
        }
        titleBar.setLeftNaviViewListener(this);
        personDesView.desView.setOnClickListener(new PersonDesClickListener(this));
    }

    @Override
    public void onClick(View v) {
        // Only the left navigation button acts here. Clicks with any other id, including the right
        // button, are ignored.
        switch (v.getId()) {
            case R.id.leftNaviView:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Reads personUserInfo, which bindPersonInfo sets only after a successful profile load.
     */
    final void openPrivateMsg() {
        Intent intent = new Intent(this, PrivateMsgDetailActivity_.class);
        MsgInfo msgInfo = new MsgInfo();
        msgInfo.usericon = personUserInfo.user_icon;
        msgInfo.userid = personUserInfo.user_id;
        msgInfo.username = personUserInfo.user_name;
        intent.putExtra("chat_person", msgInfo);
        startActivity(intent);
    }

    /**
     * Sends the follow request off the main thread and hands the result, possibly null, to
     * afterAddAttention.
     */
    @Background
    protected void addAttetion(String userId) {
        AttentionRes attentionRes = attentionService.addattention(this.userId);
        afterAddAttention(attentionRes);
    }

    @UiThread
    protected void afterAddAttention(AttentionRes res) {
        dismissProgressDialog();
        // A null response only dismisses the progress dialog. On success the button is set from
        // the status the server returns, not assumed to be followed.
        if (res != null) {
            if (res.errno == 0) {
                toast("关注成功", Toast.LENGTH_LONG);
                statusAttention(res.data.is_attention);
            } else {
                toast(res.errmsg, Toast.LENGTH_LONG);
            }
        }
    }

    @Background
    protected void cancelAttention(String userId) {
        AttentionRes res = attentionService.cancelAttention(this.userId);
        afterCancelAttention(res);
    }

    @UiThread
    protected void afterCancelAttention(AttentionRes res) {
        dismissProgressDialog();
        if (res != null) {
            if (res.errno == 0) {
                // As with following, the button shows the returned status rather than assuming the
                // user is now unfollowed.
                statusAttention(res.data.is_attention);
                toast("取消关注成功", Toast.LENGTH_LONG);
            } else {
                toast(res.errmsg, Toast.LENGTH_LONG);
            }
        }
    }

    @UiThread
    void afterRefreshTopicList(TopicListRes res, boolean isLoadMore) {
        // The refresh indicator is stopped first on every path, including the error toast.
        messageList.onRefreshComplete();
        if (res == null) {
            finish();
        } else if (res.errno == 0) {
            // The adapter receives the page together with isLoadMore and the shared cache key. The
            // empty-state row is re-evaluated only after that update.
            adapter.updateMessageList(res.data.topicinfo, isLoadMore, "person_index_key", false);
            addHeaderIfEmpty();
            messageList.onRefreshComplete();
            // Only a fresh load, not a load-more, jumps back to the first row.
            if (!isLoadMore) {
                messageList.getRefreshableView().setSelection(0);
            }
            isLast = res.data.islast;
            // Only "N" keeps the loading footer. Any other islast value, including null, removes
            // it.
            if ("N".equals(isLast)) {
                messageList.addFooterLoadingView();
            } else {
                messageList.removeFooterLoadingView();
            }
        } else {
            toast(res.errmsg, Toast.LENGTH_SHORT);
        }
    }

    @UiThread
    protected void processPersonInfoRes(PersonInfoRes res) {
        // A null response shows the generic service error string. A response that fails
        // ResponseChecker shows the server's own message.
        if (res == null) {
            toast(getString(R.string.service_error), Toast.LENGTH_LONG);
        } else if (ResponseChecker.isResponseSucess(res)) {
            statusAttention(res.data.is_attention);
            bindPersonInfo(res.data);
        } else {
            toast(res.errmsg, Toast.LENGTH_LONG);
        }
    }

    private void bindPersonInfo(PersonUserInfo data) {
        if (data != null) {
            // Prefers the large icon and falls back to the medium one when the large URL is null
            // or empty.
            if (!TextUtils.isEmpty(data.user_icon_b)) {
                userIcon = data.user_icon_b;
            } else {
                userIcon = data.user_icon_m;
            }
            personUserInfo = data;
            msgInfo.userid = data.user_id;
            msgInfo.username = data.user_name;
            msgInfo.usericon = data.user_icon;
            UserInfo userInfo = userInfoService.getUserInfo();
            // updateViews gets 1 for the logged-in user's own profile and 0 for anyone else.
            if (msgInfo.userid.equals(userInfo.userid)) {
                personDesView.updateViews(data, data.user_status, 1);
            } else {
                personDesView.updateViews(data, data.user_status, 0);
            }
            // The message and follow listeners are attached only once a profile is bound, so
            // before that the buttons have no listener from this class.
            personDesView.messageView.setOnClickListener(new PersonMsgClickListener(this));
            personDesView.attentionView.setOnClickListener(new PersonAttentionClickListener(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared cache entry for the same key the adapter and onStart use.
        PersonIndexMessageCache.getInstance().clearPersonIndexMsg("person_index_key");
    }
}
