/*
 * Shows the list of group tab items from locally saved tab config and banner data, and fetches a
 * fresh tab list from the server each time the fragment resumes. afterViews builds the services
 * and adapter once and fills the list and banner from saved config. onResume calls syncTabList,
 * which fetches off the UI thread and hands the result to afterSyncTabList. afterSyncTabList saves
 * and shows the new list only when the response is complete and successful. Tapping a row opens a
 * screen chosen by the item's attr, passes the item along and clears its unread mark.
 */
package com.zaltetia.mobile.ui.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.banner.BannerHeadView;
import com.zaltetia.mobile.biz.config.ConfigService;
import com.zaltetia.mobile.biz.config.res.TabConfigRes;
import com.zaltetia.mobile.biz.config.res.TabItem;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.main.tab.TabConfigUtils;
import com.zaltetia.mobile.model.res.act.BannerItem;
import com.zaltetia.mobile.ui.base.BaseTabFragment;
import com.zaltetia.mobile.ui.channel.GroupDetailActivity;
import com.zaltetia.mobile.ui.channel.GroupListAdapter;
import com.zaltetia.mobile.ui.movie.MovieListActivity_;
import com.zaltetia.mobile.ui.opinion.OpinionListActivity_;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class GroupListFragment extends BaseTabFragment implements AdapterView.OnItemClickListener {

    /**
     * Kept across view recreation so onCreateView can return the same inflated tree instead of
     * inflating again.
     */
    protected ViewGroup rootView;
    protected PullToRefreshListView listView;
    /**
     * Set at the end of afterViews, so a later view creation does not rebuild the services and
     * adapter or reload the saved config.
     */
    protected boolean initialized;
    private BannerHeadView bannerHeadView;
    private TabConfigUtils tabConfigUtils;
    private ConfigService configService;
    private GroupListAdapter groupListAdapter;
    /**
     * Backs both the adapter and the position lookup in onItemClick, and is replaced as a whole
     * when a sync succeeds.
     */
    private List<TabItem> tabItems;
    private List<BannerItem> bannerItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.group_list_layout, null);
            listView = (PullToRefreshListView) rootView.findViewById(R.id.groupList);
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
            bannerHeadView = (BannerHeadView) rootView.findViewById(R.id.bannerHeadView);
        }
        // A reused rootView may still be attached to the previous container, and Android throws
        // when a view that has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @AfterViews
    void afterViews() {
        if (!initialized) {
            tabConfigUtils = new TabConfigUtils(attachedActivity.getApplicationContext());
            configService = new ConfigService(attachedActivity.getApplicationContext());
            groupListAdapter = new GroupListAdapter(attachedActivity.getApplicationContext());
            listView.setAdapter(groupListAdapter);
            // The saved config fills the list at once, before the server sync started in onResume
            // can replace it.
            tabItems = tabConfigUtils.getTabConfigList();
            groupListAdapter.updateData(tabItems);
            bannerItems = tabConfigUtils.getBannerList();
            bannerHeadView.updateBannerData(bannerItems);
            bindItemClick();
            initialized = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        syncTabList();
    }

    /**
     * Runs on a worker thread. A ServiceException still calls afterSyncTabList with null, so the
     * UI side gets a call either way.
     */
    @Background
    protected void syncTabList() {
        try {
            TabConfigRes tabConfigRes = configService.getAttrList();
            afterSyncTabList(tabConfigRes);
        } catch (ServiceException e) {
            afterSyncTabList(null);
            e.printStackTrace();
        }
    }

    @UiThread
    protected void afterSyncTabList(TabConfigRes res) {
        // Each link is checked, so a failed call, a non-zero errno or a missing attrlist leaves
        // the current list and the saved config untouched.
        if (res != null && res.errno == 0 && res.data != null && res.data.attrlist != null) {
            tabItems = res.data.attrlist;
            tabConfigUtils.saveTabConfig(res.data);
            groupListAdapter.updateData(tabItems);
        }
    }

    private void bindItemClick() {
        listView.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include header views, so the header count is subtracted: with one header,
        // position 3 maps to tabItems index 2.
        TabItem item = tabItems.get(position - listView.getRefreshableView().getHeaderViewsCount());
        Intent intent;
        //电影
        if ("18".equals(item.attr)) {
            intent = new Intent(attachedActivity, MovieListActivity_.class);
        }
        //意见箱
        else if ("19".equals(item.attr)) {
            intent = new Intent(attachedActivity, OpinionListActivity_.class);
        } else {
            intent = new Intent(attachedActivity, GroupDetailActivity.class);
        }
        intent.putExtra("tabItem", item);
        intent.putExtra("tabItemId", item.attr + "");
        startActivity(intent);
        // The unread mark is cleared in memory right after launch, and the adapter is redrawn to
        // show the change.
        item.has_unread = 0;
        groupListAdapter.notifyDataSetChanged();
    }
}
