/*
 * Shows one drama category in a three-column pull-to-refresh grid whose adapter takes a header
 * style. The category comes from the fragment's "dramaType" argument. afterViews creates the
 * service, builds the grid and its spacing decoration, installs the refresh and last-item
 * listeners, and shows the refresh indicator. loadDramaListData fetches a page on a background
 * thread and passes the result to afterLoadDramaList on the UI thread. That method stores the
 * paging state and fills the adapter, and for category "0" it also hands banners to the host
 * activity. The fields page, islast and loading are shared between these steps.
 */
package com.zaltetia.mobile.ui.netmovie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.netdrama.NetDramaService;
import com.zaltetia.mobile.biz.netdrama.res.NetDramaListRes;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.ui.base.BaseFragment;
import com.zaltetia.mobile.ui.netmovie.adapter.NetMovieListAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.net_movie_list_layout)
public class NetMovieListFragment extends BaseFragment
{
    @ViewById(R.id.netMovieList)
    protected PullToRefreshRecyclerView listView;

    private NetDramaService service;
    NetMovieListAdapter adapter;

    /**
     * Holds the page number reported by the last successful response, not the page that was
     * requested.
     */
    int page;
    String islast;
    private String dramaType;

    /**
     * Cleared whenever a response is handled, whether it succeeded, failed or was null.
     */
    boolean loading;

    @AfterViews
    protected void afterViews()
    {
        // The service and dramaType are set before the listeners are installed and the list starts
        // refreshing, because loading reads both of them.
        service = new NetDramaService(attachedActivity);
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments bundle; a missing "dramaType" key leaves dramaType null.
        dramaType = getArguments().getString("dramaType");
        setupRecyclerView();
        setListeners();
        listView.setRefreshing();
    }

    @Background
    protected void loadDramaListData(int page, boolean refresh)
    {
        NetDramaListRes res = null;
        try
        {
            // The page parameter hides the field of the same name, so the requested page number is
            // the one sent as a string.
            res = service.getNetDramaList(dramaType, page + "");
            afterLoadDramaList(res, refresh);
        }
        catch (ServiceException e)
        {
            // On ServiceException the refresh indicator still stops and loading is cleared, but the
            // adapter keeps its data. The exception is then logged.
            afterLoadDramaList(null, true);
            e.printStackTrace();
        }
    }

    @UiThread
    protected void afterLoadDramaList(NetDramaListRes res, boolean refresh)
    {
        // The indicator is stopped and loading is cleared before res is checked, so these steps
        // run for null, error and success results alike.
        listView.onRefreshComplete();
        loading = false;
        if (res != null)
        {
            if (res.errno == 0)
            {
                this.page = res.data.page;
                this.islast = res.data.islast;
                // For example, islast "Y" or "y" sets noMore to true, while "n" or null sets it to
                // false.
                adapter.noMore = "y".equalsIgnoreCase(res.data.islast);
                // Only category "0" updates banners, and the host must then be a NetMovieActivity
                // or the cast fails.
                if ("0".equalsIgnoreCase(dramaType))
                {
                    ((NetMovieActivity)attachedActivity).updateBannerViews(res.data.banner_list);
                }
                adapter.updateDramaListData(res.data.subscribe_list, res.data.topic_list, refresh);
            }
            else
            {
                attachedActivity.toast(res.errmsg, Toast.LENGTH_LONG);
            }
        }
    }

    private void setListeners()
    {
        listView.setOnRefreshListener(new RefreshListener(this));
        listView.setOnLastItemVisiable(new LastItemListener(this));
    }

    private void setupRecyclerView()
    {
        // Three spans, which GridSpacingItemDecoration assumes when it uses position modulo 3 as
        // the column.
        GridLayoutManager mgr = new GridLayoutManager(attachedActivity, 3);

        adapter = new NetMovieListAdapter(attachedActivity, NetMovieListAdapter.ListStyle.TYPE_WITH_HEADER);
        listView.getRefreshableView().setAdapter(adapter);
        listView.getRefreshableView().setBackgroundColor(Color.WHITE);
        listView.getRefreshableView().setLayoutManager(mgr);
        listView.getRefreshableView().setHasFixedSize(true);
        // The decoration keeps this same adapter so it can ask which positions are headers.
        listView.getRefreshableView().addItemDecoration(new GridSpacingItemDecoration(attachedActivity, adapter));
        mgr.setSpanSizeLookup(new FragmentSpanSizeLookup(this, mgr));
    }

    /**
     * Reserves space around grid cells and headers and draws a filled bar in the gap above each
     * header except the first; also used by SubscribeListActivity.
     */
    public static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration
    {
        private int spacing;
        private int smallSpacing;
        private NetMovieListAdapter adapter;
        private Paint dividerPaint;

        public GridSpacingItemDecoration(@NonNull Context context, NetMovieListAdapter adapter)
        {
            this.spacing = context.getResources().getDimensionPixelSize(R.dimen.view_margin_10);
            this.smallSpacing = context.getResources().getDimensionPixelSize(R.dimen.view_small_padding);
            this.adapter = adapter;

            dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            dividerPaint.setColor(context.getResources().getColor(R.color.color_fffa));
            dividerPaint.setStyle(Paint.Style.FILL);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
        {
            int childCount = parent.getChildCount();

            for (int i=0; i<childCount; i++)
            {
                View child = parent.getChildAt(i);

                //除第一个区头外，在区头上方绘制分隔条
                if (adapter.isHeader(parent.getChildAdapterPosition(child)) && parent.getChildAdapterPosition(child) > 0)
                {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // The bar fills the top offset that getItemOffsets reserved for the header;
                    // for example, with a header top of 200, a margin of 0 and a spacing of 20, it
                    // covers 180 to 200.
                    int top = child.getTop() + params.topMargin - spacing;
                    int bottom = top + spacing;
                    c.drawRect(0, top, parent.getMeasuredWidth(), bottom, dividerPaint);
                }
                else
                {
                    super.onDraw(c, parent, state);
                }
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
        {
            super.getItemOffsets(outRect, view, parent, state);

            // A header gets spacing below it, and spacing above unless it is at adapter position
            // 0, so the first header sits flush with the top.
            if (adapter.isHeader(parent.getChildAdapterPosition(view)))
            {
                outRect.set(0, parent.getChildAdapterPosition(view) > 0 ? spacing : 0, 0, spacing);
            }
            else
            {
                int position = adapter.getRealPosition(parent.getChildAdapterPosition(view));

                // The adapter's mapped position decides the column: for example, 3 gives the left
                // edge (spacing on the left), 5 gives the right edge ((5+1)%3==0, spacing on the
                // right) and 4 gives the middle (small spacing on both sides).
                if (position % 3 == 0)
                {
                    outRect.set(spacing, 0, 0, smallSpacing);
                }
                else
                {
                    if ((position + 1) % 3 == 0)
                    {
                        outRect.set(0, 0, spacing, smallSpacing);
                    }
                    else
                    {
                        outRect.set(smallSpacing, 0, smallSpacing, smallSpacing);
                    }
                }
            }
        }
    }
}
