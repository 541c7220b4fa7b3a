/*
 * Lists the topics posted by the signed-in user, with pull-to-refresh for the first page and
 * load-more when the last row becomes visible. Both paths go through refreshMessageList, which
 * fetches via getTopicList and hands the result to afterRefreshTopicList on the main thread. That
 * method updates the adapter, the isLast paging flag, the footer and the empty-list header.
 * isLoadingMore is set before a next-page request and cleared by afterRefreshTopicList, so the
 * scroll listener keeps only one such request in flight. Taps open either an announcement's scheme
 * link or the topic detail screen.
 */
package com.zaltetia.mobile.ui.bbs.person;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusData;
import com.zaltetia.mobile.biz.util.AppHelper;
import com.zaltetia.mobile.biz.topic.TopicService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.bbs.TopicInfo;
import com.zaltetia.mobile.model.res.bbs.TopicListRes;
import com.zaltetia.mobile.scheme.SchemeServiceImpl;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.ui.bbs.PostTopicActivity_;
import com.zaltetia.mobile.ui.bbs.TopicDetailActivity_;
import com.zaltetia.mobile.ui.bbs.adapter.TopicListAdapter;
import com.zaltetia.mobile.ui.bbs.adapter.TopicListAdapter;
import com.zaltetia.mobile.ui.bbs.person.adapter.PersonCacheManager;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "my_topiclist_layout")
public class MyBBSListActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Not injected; initViews looks it up, and updateTitleView sets its text.
     */
    protected TitleBar titleBar;

    @ViewById(resName="topic_list")
    protected PullToRefreshListView topicList;

    protected TopicListAdapter adapter;
    protected TopicService topicService;
    protected UserDataService userDataService;
    protected UserInfo userInfo;
    protected View emptyHeader;
    /**
     * Paging flag from the last response, where "N" means more pages exist; starting at "Y" blocks
     * load-more until a response arrives.
     */
    protected String isLast = "Y";
    private boolean isLoadingMore = false;

    @AfterViews
    protected void afterViews() {
        userDataService = new UserInfoFileServiceImpl(this);
        userInfo = userDataService.getUserInfo();
        topicService = new TopicService(this);
        topicList.addFooterLoadingView();
        topicList.setFooterViewVisiable(false);
        // Above API 10 the list has no divider; older versions use the line_content_margin
        // dimension as the divider height.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD_MR1) {
            topicList.getRefreshableView().setDividerHeight(0);
        }else{
            float dimen = this.getResources().getDimension(R.dimen.line_content_margin);
            topicList.getRefreshableView().setDividerHeight((int)dimen);
        }

        emptyHeader = LayoutInflater.from(this).inflate(R.layout.empty_header, null);
        initViews();
        initListAdapter();
        topicList.setAdapter(adapter);
        initListeners();

        // Puts the list into its refreshing state, which the library reports to the refresh
        // listener, so this must come after initListeners and the adapter setup.
        topicList.setRefreshing();
    }

    protected void initListAdapter() {
        adapter = new TopicListAdapter(this);
    }

    protected void initViews(){
        titleBar = (TitleBar)findViewById(R.id.titlebar);
        updateTitleView();

    }

    protected void updateTitleView(){
        titleBar.getTitleTextView().setText("我的帖子");
    }

    @Override
    protected void onStart() {
        super.onStart();

        // refresh the list if its cached data was marked as changed
        PersonCacheManager manager = PersonCacheManager.getInstance();
        // The key matches the one afterRefreshTopicList passes to the adapter. The flag is only
        // read here, not reset, and adapter is already set because afterViews ran when the layout
        // was set in onCreate.
        Boolean refresh = manager.refreshFlags.get("Person_Index_MyTopic_key");
        if(refresh!=null && refresh){
            adapter.notifyDataSetChanged();
            if(adapter.getCount()<=0){
                addHeaderIfEmpty();
            }
        }
    }

    protected void refreshTopicList() {
        // Empty cursor strings request the first page; isNext false makes afterRefreshTopicList
        // scroll back to the top.
        refreshMessageList("", "", false);
    }

    protected void initListeners(){
        titleBar.setLeftNaviViewListener(this);
        topicList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                refreshTopicList();
            }
        });

        topicList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // isLoadingMore keeps repeated callbacks from sending duplicate requests while the
                // last row stays visible, and the count check ensures there is a last topic to use
                // as the cursor.
                if ("N".equals(isLast) && !isLoadingMore && adapter.getCount() > 0) {
                    isLoadingMore = true;
                    topicList.addFooterLoadingView();
                    TopicInfo lastTopic = adapter.getItem(adapter.getCount() - 1);

                    // The last topic's id is the cursor: if the list ends with topic 512, the
                    // request passes "512" as bbsID.
                    refreshMessageList(lastTopic.topic_id + "", "", true);
                }
            }
        });

        topicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions include header views, so a tap on a header gives a negative index and
                // is ignored.
                int pos =  position-topicList.getRefreshableView().getHeaderViewsCount();
                if(pos<0)return;
                TopicInfo topicInfo = adapter.getItem(pos);

                //加入公告跳转
                if((topicInfo.announce == 1 || topicInfo.announce == 2) && !TextUtils.isEmpty(topicInfo.schemeurl)){
                    // Announcements (announce 1 or 2) that carry a scheme URL go to
                    // SchemeServiceImpl instead of the detail screen. The URL's type parameter and
                    // its whole encoded query, turned into a Bundle by AppHelper.serialBundle, are
                    // passed as "type" and "bizparam".
                    Uri uri = Uri.parse(topicInfo.schemeurl);
                    Bundle bundle = new Bundle();
                    String type = uri.getQueryParameter("type");
                    if(!TextUtils.isEmpty(type)){
                        bundle.putString("type",type);
                    }
                    Bundle bizBundle = AppHelper.serialBundle(uri.getEncodedQuery());
                    if(bizBundle!=null){
                        bundle.putBundle("bizparam",bizBundle);
                    }

                    SchemeServiceImpl schemeService = new SchemeServiceImpl(MyBBSListActivity.this.getApplicationContext());
                    schemeService.process(bundle);
                    return;
                }

                Intent intent = new Intent(MyBBSListActivity.this,TopicDetailActivity_.class);
                intent.putExtra("bbsInfo",adapter.getItem(pos));
                startActivity(intent);
            }
        });
    }

    /**
     * Runs on a background thread through the subclass override. On a ServiceException it still
     * calls afterRefreshTopicList with null, so the spinner stops and isLoadingMore is cleared
     * while the list stays as it was.
     */
    @Background
    protected void refreshMessageList(String bbsID, String comentID, boolean isNext) {
        TopicListRes topicListRes = null;
        try {
            topicListRes = getTopicList(bbsID, comentID, isNext);
            afterRefreshTopicList(topicListRes, isNext);
        } catch (ServiceException e) {
            afterRefreshTopicList(null, false);
            e.printStackTrace();
        }
    }

    protected TopicListRes getTopicList(String bbsID,String commentID,boolean isNext){
       // Filters by the current user's id; bbsID carries the paging cursor and isNext is not sent,
       // so an empty bbsID is what marks a first-page request.
       return topicService.getTopicList("userid",userInfo.userid,bbsID, commentID,"");
    }

    @UiThread
    protected void afterRefreshTopicList(TopicListRes topicListRes, boolean isNext) {
        // The spinner and isLoadingMore are reset first, whatever the outcome.
        topicList.onRefreshComplete();
        isLoadingMore = false;
        if (topicListRes != null) {
            if (topicListRes.errno==0) {
                // isNext tells the adapter whether this is a following page; the cache key is the
                // one onStart checks in PersonCacheManager.
                adapter.updateDataList(topicListRes.data.topicinfo, isNext, "Person_Index_MyTopic_key", false);
                isLast = topicListRes.data.islast;
                // The footer stays only when the server reports more pages and sent a topic list;
                // otherwise it is removed.
                if ("N".equals(isLast) && topicListRes.data.topicinfo!=null) {
                    topicList.addFooterLoadingView();
                } else {
                    topicList.removeFooterLoadingView();
                }
                addHeaderIfEmpty();
                if(!isNext)topicList.getRefreshableView().setSelection(0);
            } else {
                // On a non-zero errno the list, isLast and the footer keep their previous state
                // and only the server message is shown.
                toast(topicListRes.errmsg, Toast.LENGTH_SHORT);
            }
        }
    }

    protected void addHeaderIfEmpty() {
        // Header views are changed only from KitKat on, since earlier ListView versions accept
        // addHeaderView only before setAdapter, so below KitKat this method does nothing. Removing
        // first keeps the header from being added twice, and it is put back only when the adapter
        // is empty.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topicList.getRefreshableView().removeHeaderView(emptyHeader);
        }
        if (adapter.getCount() == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topicList.getRefreshableView().addHeaderView(emptyHeader);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TextView contentTextView = (TextView) emptyHeader.findViewById(R.id.contentText);
            ImageView noContentImageView = (ImageView) emptyHeader.findViewById(R.id.noContentImg);
            Button jumpButton = (Button) emptyHeader.findViewById(R.id.jumpBtn);
            jumpButton.setOnClickListener(this);
            updateEmptyViewTx(contentTextView, noContentImageView, jumpButton);
        }
    }

    protected void updateEmptyViewTx(TextView contentTextView, ImageView noContentImageView, Button jumpButton){
        if (emptyHeader != null) {
            // When the screen was opened with a FromActivity extra, the empty header hides all its
            // content; otherwise it shows the prompt text and image, and the jump button stays
            // visible.
            String fromActivity = getIntent().getStringExtra("FromActivity");
            if (fromActivity != null) {
                jumpButton.setVisibility(View.GONE);
                contentTextView.setVisibility(View.GONE);
                noContentImageView.setVisibility(View.GONE);
            } else {
                contentTextView.setText("有灵感了就赶紧发条黑白吧");
                noContentImageView.setBackgroundResource(R.drawable.icon_empty_mytopic);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_navi_img:
                finish();
                break;
            case R.id.jumpBtn:
                // User info is re-read so the check uses the current verification status. Posting
                // opens only when a status exists and the user is not a new user whose
                // verify_status is 0 or 2. For example, is_new with status 1 can post, while a
                // null status or is_new with status 0 goes to authenticateUser.
                UserInfo currentUser = userDataService.getUserInfo();
                AuthenticateStatusData authStatus = currentUser.user_status;
                if (authStatus != null && !(authStatus.is_new && (authStatus.verify_status == 2 || authStatus.verify_status == 0))) {
                    Intent intent = new Intent(this, PostTopicActivity_.class);
                    startActivity(intent);
                }else{
                    authenticateUser(authStatus,false,null);
                }
                break;
        }
    }
}
