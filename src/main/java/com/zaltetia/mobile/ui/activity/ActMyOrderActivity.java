/*
 * Shows the user's orders in a pull-to-refresh list that loads page by page. afterViews sets up
 * the adapter, the empty header and the listeners, then starts the first load. A refresh or
 * scrolling to the last item calls getMyOrderList on a background thread. That method hands the
 * response to afterMyOrderList on the UI thread, which updates the adapter, the paging state, the
 * footer and the empty view. Tapping an order opens its detail screen for a result, and a returned
 * position sets that order's status to 2. While the screen exists, a pay-success broadcast starts
 * a refresh.
 */
package com.zaltetia.mobile.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.adapter.activity.MyOrderAdapter;
import com.zaltetia.mobile.biz.act.res.MyOrderItem;
import com.zaltetia.mobile.biz.act.res.MyOrderListRes;
import com.zaltetia.mobile.biz.order.OrderService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.ui.activity.listener.MyOrderClickListener;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.view.EmptyHeaderView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "act_my_order_layout")
public class ActMyOrderActivity extends BaseActivity
    implements View.OnClickListener, MyOrderClickListener {

    @ViewById(resName = "titlebar")
    protected TitleBar titleBar;
    @ViewById(resName = "actListView")
    protected PullToRefreshListView listView;
    /**
     * Set from each successful response. "n" means more pages exist. It is null before the first
     * success, so scrolling to the end loads nothing then.
     */
    protected String lastPageFlag;
    /**
     * Page number that every pull-to-refresh asks for.
     */
    private int startPage = 1;
    private OrderService orderService;
    private EmptyHeaderView emptyHeaderView;
    private MyOrderAdapter orderAdapter;
    /**
     * Page number the server says it returned. Loading more asks for one past it: after page 2
     * with islast "n", the next request is page 3.
     */
    private int currentPage;
    private BroadcastReceiver payReceiver;
    /**
     * Matches results coming back from the order detail screen started in
     * ActItemOrderClickListener.
     */
    private int requestCode = 545;

    @AfterViews
    public void afterViews() {
        orderService = new OrderService(this);
        orderAdapter = new MyOrderAdapter(getApplicationContext(),this);
        listView.setAdapter(orderAdapter);
        listView.addFooterLoadingView();
        listView.setFooterViewVisiable(false);
        emptyHeaderView = new EmptyHeaderView(this);
        emptyHeaderView.noContentImage
            .setImageResource(R.drawable.icon_empty_exception);
        emptyHeaderView.noContentText.setText("抱歉，没有任何订单哦");
        // The empty message sits inside the list as a header so it scrolls with the
        // pull-to-refresh area. It stays hidden until a load finds the adapter empty.
        listView.getRefreshableView().addHeaderView(emptyHeaderView);
        emptyHeaderView.setEmptyViewGone();
        listView
            .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    getMyOrderList(false, startPage);
                }
            });
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                if ("n".equals(lastPageFlag)) {
                    getMyOrderList(true, currentPage + 1);
                }
            }
        });
        titleBar.getLeftNaviView().setOnClickListener(this);
        // There is no direct load call here; the first fetch of page 1 comes from this refresh
        // through the listener above.
        listView.setRefreshing();
        payReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listView.setRefreshing();
            }
        };
        // Registered here and unregistered in onDestroy. The null check there covers a destroy
        // that happens before afterViews runs.
        registerReceiver(payReceiver,new IntentFilter("com.zaltetia.pay.PAY_SUC"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Responds only to the detail screen's request code with RESULT_OK and an Intent.
        // Bundle.getInt gives 0 when "orderposition" is absent, and the value is used as an index
        // into the adapter's list.
        if(requestCode == this.requestCode && resultCode == RESULT_OK && data != null){
            int position = data.getExtras().getInt("orderposition");
            orderAdapter.orderList.get(position).orderstatus = 2;
            orderAdapter.notifyDataSetChanged();
        }
    }

    @Background
    public void getMyOrderList(boolean isLoadMore, int pageCount) {
        try {
            // Runs on a background thread; the result, even a failure, always reaches
            // afterMyOrderList.
            MyOrderListRes orderListRes = orderService.getMyOrderList(pageCount);
            afterMyOrderList(isLoadMore, orderListRes);
        } catch (ServiceException e) {
            // Any ServiceException is reported as null data with isLoadMore false. That shows the
            // empty view if the list is empty, otherwise a message, and leaves the list as it was.
            afterMyOrderList(false, null);
        }
    }

    @UiThread
    public void afterMyOrderList(boolean isLoadMore, MyOrderListRes data) {

        // Done first on every path so the refresh indicator stops even when nothing else changes.
        listView.onRefreshComplete();
        if (data == null) {
            if (orderAdapter.getCount() == 0) {
                emptyHeaderView.setEmptyViewVisible();
            } else {
                Toast.makeText(this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        } else {
            // A nonzero errno changes nothing beyond stopping the refresh, and no message is
            // shown.
            if (data.errno == 0) {
                // isLoadMore is passed so the adapter can tell a first page apart from a further
                // one.
                orderAdapter.updateOrderList(isLoadMore, data.data.list);
                lastPageFlag = data.data.islast;
                currentPage = data.data.page;
                // The loading footer stays only while more pages exist and the page came with a
                // list.
                if ("n".equals(lastPageFlag) && data.data.list!=null) {
                    listView.addFooterLoadingView();
                } else {
                    listView.removeFooterLoadingView();
                }
                if (orderAdapter.getCount() == 0) {
                    emptyHeaderView.setEmptyViewVisible();
                } else {
                    emptyHeaderView.setEmptyViewGone();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_navi_img:
                finish();
                break;
        }

    }

    @Override
    public void ActItemOrderClickListener(MyOrderItem item,int position) {
        Intent intent = new Intent(this,ActMyOrderDetailActivityWithZalteTiaKa_.class);
        Bundle b = new Bundle();
        b.putInt("position",position);
        b.putString("orderid", item.orderid);
        intent.putExtras(b);
        startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered after super.onDestroy, matching the registration in afterViews.
        if(payReceiver != null)
            unregisterReceiver(payReceiver);
    }
}
