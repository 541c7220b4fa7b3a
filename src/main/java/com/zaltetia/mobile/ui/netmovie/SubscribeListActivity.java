/*
 * Lists the user's subscribed dramas in a three-column pull-to-refresh grid and reuses
 * NetMovieListFragment's spacing decoration. afterViews creates the service, builds the grid,
 * installs the listeners and shows the refresh indicator. loadSubscribeListData fetches the page
 * held in the page field on a background thread and passes the result to
 * afterLoadSubscribeListData on the UI thread, which stores the paging state and fills the
 * adapter. Tapping the title bar's left navigation image closes the activity.
 */
package com.zaltetia.mobile.ui.netmovie;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.netdrama.NetDramaService;
import com.zaltetia.mobile.biz.netdrama.res.NetDramaListRes;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.ui.netmovie.adapter.NetMovieListAdapter;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.subscribe_list_layout)
public class SubscribeListActivity extends BaseActivity implements View.OnClickListener
{
    @ViewById(R.id.titlebar)
    protected TitleBar titleBar;
    @ViewById(R.id.subscribeListView)
    protected PullToRefreshRecyclerView listView;

    private NetDramaService service;
    NetMovieListAdapter adapter;

    int page;
    boolean loading;
    private String islast;

    @AfterViews
    protected void afterViews()
    {
        // The service receives the application context instead of the activity.
        service = new NetDramaService(getApplicationContext());
        setupRecyclerView();
        setListeners();
        listView.setRefreshing();
    }

    private void setupRecyclerView()
    {
        GridLayoutManager mgr = new GridLayoutManager(this, 3);
        listView.getRefreshableView().setBackgroundColor(Color.WHITE);
        listView.getRefreshableView().setLayoutManager(mgr);
        // Built without a list style, unlike the fragment's header-style adapter; the shared
        // decoration still asks this adapter about headers.
        adapter = new NetMovieListAdapter(this);
        listView.getRefreshableView().setAdapter(adapter);
        listView.getRefreshableView().addItemDecoration(new NetMovieListFragment.GridSpacingItemDecoration(this, adapter));
        listView.getRefreshableView().setHasFixedSize(true);
        mgr.setSpanSizeLookup(new ActivitySpanSizeLookup(this, mgr));
    }

    private void setListeners()
    {
        listView.setOnRefreshListener(new ActivityRefreshListener(this));
        listView.setOnLastItemVisiable(new ActivityLastItemListener(this));
        titleBar.getLeftNaviView().setOnClickListener(this);
    }

    @Background
    protected void loadSubscribeListData()
    {
        NetDramaListRes res = null;
        try
        {
            // The page field, not a parameter, selects the page, and page == 0 becomes the refresh
            // flag; for example, page 0 gives true and page 2 gives false.
            res = service.getMyNetDramaList(page + "");
            afterLoadSubscribeListData(res, page == 0);
        }
        catch (ServiceException e)
        {
            // On ServiceException the indicator stops and loading clears with refresh set to false.
            // The exception is then logged.
            afterLoadSubscribeListData(null, false);
            e.printStackTrace();
        }
    }

    @UiThread
    protected void afterLoadSubscribeListData(NetDramaListRes res, boolean refresh)
    {
        listView.onRefreshComplete();
        loading = false;
        if (res != null)
        {
            if (res.errno == 0)
            {
                // Overwritten with the page number the server reports, which the next load will
                // send.
                this.page = res.data.page;
                this.islast = res.data.islast;
                adapter.noMore = "y".equalsIgnoreCase(res.data.islast);
                // Null goes in the first slot and the subscriptions in the second, whereas the
                // fragment passes subscribe_list first and topic_list second.
                adapter.updateDramaListData(null, res.data.subscribe_list, refresh);
            }
            else
            {
                toast(res.errmsg, Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // Only the left navigation image is handled; clicks from any other view are ignored.
        switch (v.getId())
        {
            case R.id.left_navi_img :
            {
                finish();
                break;
            }
        }
    }
}
