/*
 * Shows a paged three-column grid of activity entries with pull-to-refresh and load-more.
 * afterViews builds the service, adapter and grid, binds listeners and triggers a refresh; the
 * refresh listener loads the first page and the last-item listener loads the page after the last
 * shown entry. Each load runs on a background thread and hands its response to afterLoadCardGoods
 * on the UI thread, and the loading flag keeps one request in flight at a time.
 */
package com.zaltetia.mobile.ui.setting.personinfo;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.adapter.base.BaseHoriThreeItemListAdapter;
import com.zaltetia.mobile.biz.act.ActivityService;
import com.zaltetia.mobile.biz.act.res.BoardListRes;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.act.ActInfo;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.ui.setting.adapter.HBCardGoodsAdapter;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "card_goods_list_layout")
public class CardGoodsListActivity extends BaseActivity implements View.OnClickListener {

    @ViewById(resName = "titlebar")
    protected TitleBar titleBar;
    @ViewById(resName = "cardGoodsList")
    protected PullToRefreshRecyclerView cardGoodsList;

    private HBCardGoodsAdapter cardGoodsAdapter;
    /**
     * Page-end flag from the last successful response; "y" in any letter case means no more pages.
     */
    private String isLast;
    /**
     * Read and written from both the background load and the UI thread, hence volatile.
     */
    private volatile boolean loading;
    private ActivityService activityService;

    @AfterViews
    protected void afterViews() {
        activityService = new ActivityService(this);
        cardGoodsAdapter = new HBCardGoodsAdapter(this, BaseHoriThreeItemListAdapter.HeaderMode.TYPE_NORMAL);
        initRecyclerView();
        bindListeners();

        // Puts the list into the refreshing state, which calls the refresh listener and starts the
        // first load.
        cardGoodsList.setRefreshing();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_navi_img:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Background
    protected void loadCardGoodsData(String lastId, boolean isAdd) {
        // Check and set happen together under the lock, so two background calls started close
        // together cannot both fetch.
        synchronized (this) {
            if (loading) {
                return;
            }
            loading = true;
        }

        try {
            afterLoadCardGoods(activityService.getXiaoWaiActlist("15", lastId, "0"), isAdd);
        } catch (ServiceException e) {
            // A failed request still goes through afterLoadCardGoods with null, so the spinner
            // stops and loading is reset.
            afterLoadCardGoods(null, isAdd);
            e.printStackTrace();
        }

    }

    @UiThread
    protected void afterLoadCardGoods(BoardListRes res, boolean isAdd) {
        cardGoodsList.onRefreshComplete();
        // Reset whatever the outcome, so a failed or error response does not block later loads.
        loading = false;
        if (res != null) {
            // A nonzero errno shows the server message and leaves the list untouched; a null
            // response changes nothing beyond the two lines above.
            if (res.errno == 0) {
                isLast = res.data.islast;
                cardGoodsAdapter.hideFooter = "y".equalsIgnoreCase(isLast);
                cardGoodsAdapter.updateListData(null, res.data.actinfo, isAdd);
            } else {
                toast(res.errmsg, Toast.LENGTH_LONG);
            }
        }
    }

    private void initRecyclerView() {
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);

        cardGoodsList.setBackgroundColor(Color.WHITE);
        cardGoodsList.getRefreshableView().setLayoutManager(layoutManager);
        cardGoodsList.getRefreshableView().setHasFixedSize(true);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header and footer rows take all 3 spans and so sit alone on a row; every other
                // item takes 1, giving three per row.
                return cardGoodsAdapter.isHeader(position)
                        || cardGoodsAdapter.isFooter(position) ? layoutManager.getSpanCount() : 1;
            }
        });


        cardGoodsList.getRefreshableView().setAdapter(cardGoodsAdapter);
    }

    private void bindListeners() {
        titleBar.getLeftNaviView().setOnClickListener(this);

        cardGoodsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                if (!loading) {
                    loadCardGoodsData("", false);
                }
            }
        });

        cardGoodsList.setOnLastItemVisiable(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!loading && !"y".equalsIgnoreCase(isLast)) {
                    // Position getItemCount() - 2, one before the final position, is used as the
                    // last data item; with 10 positions it reads position 8 and pages on from its
                    // act_id.
                    ActInfo actInfo = (ActInfo) cardGoodsAdapter.getItem(cardGoodsAdapter.getItemCount() - 2);
                    loadCardGoodsData(actInfo.act_id, true);
                }
            }
        });
    }

}
