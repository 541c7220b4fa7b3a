/*
 * Topic list fragment that extends HotTopicListFragment with a scope filter, a local broadcast
 * receiver and single-row updates. onCreate registers a TopicPostReceiver for the topic post
 * result action, and onDestroy unregisters it. afterViews fixes the topic type at 0 and loads a
 * saved filter from CacheStore before the superclass setup runs, then picks a tab from the saved
 * or the user's default filter. Pull refresh requests the list with the filter field, which also
 * forms the cache key together with the user id. update replaces one visible row when it is given
 * a TopicInfo and an in-range index.
 */
package com.zaltetia.mobile.ui.topic;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.listener.TopicUpdateListener;
import com.zaltetia.mobile.biz.cache.CacheStore;
import com.zaltetia.mobile.model.res.topic.TopicInfo;
import com.zaltetia.mobile.model.res.topic.TopicListRes;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment
public class NewTopicListFragment
    extends HotTopicListFragment
    implements View.OnClickListener, TopicUpdateListener
{

    /**
     * Found through the activity's view hierarchy rather than this fragment's view, in initViews;
     * its clicks reach onClick.
     */
    protected ViewGroup scopeLayout;
    private BroadcastReceiver receiver;
    /**
     * Scope filter sent with list requests and used in the cache key; it starts as "all" and is
     * replaced by a non-empty cached value in afterViews.
     */
    protected String filter = "all";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is kept in contentView and reused when the view is recreated, so
        // inflation and the listView lookup happen only the first time.
        if (contentView == null) {
            contentView = (ViewGroup) inflater.inflate(R.layout.group_list_layout, null);
            listView = (PullToRefreshListView) contentView.findViewById(R.id.newTopicList);
        }
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with the application context's LocalBroadcastManager, so it hears only
        // broadcasts sent inside this process; onDestroy unregisters it.
        receiver = new TopicPostReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zaltetia.campus.TOPIC_POST_RESULT");
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).registerReceiver(receiver, filter);
    }

    @AfterViews
    void afterViews() {
        // Set before super.afterViews, so that call already sees topic type 0 and the person-index
        // flag.
        nearbyType = 0;
        topicType = nearbyType;
        isPersonIndex = true;
        String cachedFilter = CacheStore.getInstance(activity).getString("filter");
        // A missing or empty cache entry leaves the field unchanged, which is "all" on first use.
        if (!TextUtils.isEmpty(cachedFilter)) {
            filter = cachedFilter;
        }
        super.afterViews();
        initBannerView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // receiver stays null only if onCreate did not reach its assignment; unregistering is
        // skipped in that case.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(activity.getApplicationContext()).unregisterReceiver(receiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        topicListAdapter.updateForLocalTask();
    }

    protected void initEmptyView(TextView textView, ImageView image, Button button) {
        textView.setText("哇塞！竟然还没有人呀，赶紧发条黑白，抢下本校/本市NO.1吧！");
        image.setBackgroundResource(R.drawable.icon_empty_no1);
    }

    protected void initViews() {
        super.initViews();
        // initListeners calls setOnClickListener on this result, so the activity layout must
        // contain select_scope_layout.
        scopeLayout = (ViewGroup) this.activity.findViewById(R.id.select_scope_layout);
    }

    protected void initListeners() {
        scopeLayout.setOnClickListener(this);
        super.initListeners();
    }

    @Override
    public void onTabRefresh(Bundle bundle) {
        listView.setRefreshing();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull refresh always uses the current filter field, an empty date range and isLoadMore
        // false.
        getTopicListInBg(filter, "", "", false);
    }

    protected String getCacheKey() {
        // Example: filter "city" and user id 42 give "city_42_list", so each filter and user pair
        // gets its own cache entry.
        return filter + "_" + userDataService.getUserInfo().userid + "_list";
    }

    protected TopicListRes getTopicList(String filter, String startdate, String enddate, boolean isLoadMore) {
        // Sends the filter field rather than the filter parameter, together with the given dates
        // and empty strings for the second and last arguments.
        return this.topicService.getTopicList(this.filter, "", startdate, enddate, "");
    }

    /**
     * 检查所选那个tab
     */
    private void initBannerView() {
        String defaultFilter = userDataService.getUserInfo().default_filter;
        String savedFilter = CacheStore.getInstance(activity.getApplicationContext()).getString("filter");
        // The saved filter takes precedence; the user's default filter is used only when the saved
        // one is empty.
        if (TextUtils.isEmpty(savedFilter)) {
            savedFilter = defaultFilter;
        }
        // "school" maps to tab 0 and "city" to tab 1; any other value, including null, maps to tab
        // 2.
        if ("school".equals(savedFilter)) {
            selectTab(0);
        } else {
            if ("city".equals(savedFilter)) {
                selectTab(1);
            } else {
                selectTab(2);
            }
        }
    }

    private void selectTab(int index) {
    }

    private void onScopeClicked(int viewid) {
        switch (viewid) {
            case R.id.select_scope_layout:
                selectTab(0);
                // Saves the current filter so that afterViews and initBannerView restore it later,
                // then starts a list refresh.
                CacheStore.getInstance(activity).saveString("filter", filter);
                listView.setRefreshing();
                break;
        }
    }

    @Override
    public void update(Object... data) {
        // data[0] must be a TopicInfo and data[1] an Integer row index; shorter input or other
        // types are ignored.
        if (data == null || data.length < 2 || !(data[0] instanceof TopicInfo)) {
            return;
        }
        if (topicListAdapter != null && (data[1] instanceof Integer)) {
            int index = (Integer) data[1];
            // Example: with 5 rows, index 5 or -1 is skipped and index 4 updates the last row.
            if ((index < topicListAdapter.getCount()) && (index >= 0)) {
                topicListAdapter.updateViewAtPosition(index, (TopicInfo) data[0]);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewid = v.getId();
        // jumpBtn goes to the superclass handler; every other id goes to onScopeClicked, which
        // acts only on select_scope_layout.
        if (viewid == R.id.jumpBtn) {
            super.onClick(v);
            return;
        }
        onScopeClicked(v.getId());
    }

}
