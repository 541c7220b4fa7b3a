/*
 * Main topic feed filtered by a scope string. The scope starts as "all", is replaced by the saved
 * "filter" preference when one is set, and is sent with every fetch and built into the cache key.
 * A local broadcast receiver registered in onCreate and removed in onDestroy handles post results:
 * success refreshes three seconds later, failure updates local-task rows and shows the reason. A
 * click on the scope layout saves the scope and starts a refresh, and update lets another
 * component patch one adapter row by position.
 */
package com.zaltetia.mobile.ui.bbs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.observer.DataObserver;
import com.zaltetia.mobile.biz.preference.PreferenceStore;
import com.zaltetia.mobile.model.res.bbs.TopicInfo;
import com.zaltetia.mobile.model.res.bbs.TopicListRes;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment
public class NewTopicListFragment extends HotTopicListFragment implements View.OnClickListener, DataObserver {

    /**
     * Defaults to all; afterViews replaces it with the saved filter whenever that is non-empty.
     */
    protected String scope = "all";
    protected ViewGroup scopeLayout;
    private BroadcastReceiver postResultReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.group_list_layout, null);
            listView = (PullToRefreshListView) rootView.findViewById(R.id.newTopicList);
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered on the application context in onCreate and unregistered in onDestroy, so it
        // stays active across every view recreation in between.
        postResultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.zaltetia.campus.TOPIC_POST_RESULT".equals(intent.getAction())) {
                    boolean postSuccess = intent.getBooleanExtra("postSuccess", false);
                    if (postSuccess) {
                        // Posted through scopeLayout with a 3000 ms delay; onRefresh ignores its
                        // null argument and fetches again with the current scope.
                        scopeLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onRefresh(null);
                            }
                        }, 3000);
                    } else {
                        // On failure the local-task rows are updated and the postResultReason
                        // extra is shown as a long toast.
                        topicAdapter.updateForLocalTask();
                        attachedActivity.toast(intent.getStringExtra("postResultReason"), Toast.LENGTH_LONG);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zaltetia.campus.TOPIC_POST_RESULT");
        LocalBroadcastManager.getInstance(attachedActivity.getApplicationContext()).registerReceiver(postResultReceiver, filter);
    }

    @Override
    @AfterViews
    void afterViews() {
        // List type 0, pinned topics and the restored scope are all set before super.afterViews,
        // so the base setup sees them.
        defaultType = 0;
        listType = defaultType;
        pinnedEnabled = true;
        String savedFilter = PreferenceStore.getInstance(attachedActivity).getString("filter");
        if (!TextUtils.isEmpty(savedFilter)) {
            scope = savedFilter;
        }
        super.afterViews();
        // Runs after the base setup. It reads the filter preference again, falls back to the
        // user's default_filter, and chooses tab 0 for school, 1 for city and 2 for anything else.
        initBanner();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers an onDestroy that happens without a receiver having been created.
        if (postResultReceiver != null) {
            LocalBroadcastManager.getInstance(attachedActivity.getApplicationContext()).unregisterReceiver(postResultReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Local-task rows are brought up to date each time the fragment resumes.
        topicAdapter.updateForLocalTask();
    }

    @Override
    protected void initEmptyView(TextView textView, ImageView emptyImageView, Button btn) {
        textView.setText("哇塞！竟然还没有人呀，赶紧发条黑白，抢下本校/本市NO.1吧！");
        emptyImageView.setBackgroundResource(R.drawable.icon_empty_no1);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Found in the host activity's view tree rather than in this fragment's root.
        scopeLayout = (ViewGroup) attachedActivity.findViewById(R.id.select_scope_layout);
    }

    @Override
    protected void initListeners() {
        // Depends on initViews having run first; otherwise scopeLayout is still null here.
        scopeLayout.setOnClickListener(this);
        super.initListeners();
    }

    @Override
    public void onTabRefresh(Bundle extra) {
        listView.setRefreshing();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        getTopicListInBg(scope, "", "", false);
    }

    @Override
    protected String getCacheKey() {
        // Combines scope and user id, so scope city and user 42 give city_42_list, and each scope
        // and user pair is cached separately.
        return scope + "_" + userDataService.getUserInfo().userid + "_list";
    }

    @Override
    protected TopicListRes getTopicList(String cate, String topicId, String tag, boolean isLoadMore) {
        // Only scope, topicId and tag are sent; the cate argument is ignored.
        return topicService.getTopicList(scope, "", topicId, tag, "");
    }

    private void initBanner() {

        String defaultFilter = userDataService.getUserInfo().default_filter;
        // This local shadows the scope field, and the field is left unchanged by this method.
        String scope = PreferenceStore.getInstance(attachedActivity.getApplicationContext()).getString("filter");
        if (TextUtils.isEmpty(scope)) {
            scope = defaultFilter;
        }

        if ("school".equals(scope)) {
            applyScopeTab(0);
        } else if ("city".equals(scope)) {
            applyScopeTab(1);
        } else {
            applyScopeTab(2);
        }
    }

    private void onScopeClicked(int id) {
        // Only the scope layout's id acts here; any other id passed in does nothing.
        if (id == R.id.select_scope_layout) {
            applyScopeTab(0);
            PreferenceStore.getInstance(attachedActivity).saveString("filter", scope);
            listView.setRefreshing();
        }
    }

    private void applyScopeTab(int index) {
    }

    @Override
    public void update(Object... data) {
        // Expects data[0] to be a TopicInfo and data[1] an Integer position. Any other shape, or a
        // position outside 0 to count-1, is ignored, so with 10 rows a position of 10 does
        // nothing.
        if (data != null && data.length > 1 && data[0] instanceof TopicInfo && topicAdapter != null && data[1] instanceof Integer) {
            int position = (Integer) data[1];
            if (position < topicAdapter.getCount() && position >= 0) {
                TopicInfo info = (TopicInfo) data[0];
                topicAdapter.updateViewAtPosition(position, info);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The jump button goes to the base click handling, and every other view's id goes to
        // onScopeClicked.
        if (v.getId() == com.zaltetia.campus.R.id.jumpBtn) {
            super.onClick(v);
        } else {
            onScopeClicked(v.getId());
        }
    }
}
