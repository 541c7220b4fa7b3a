/*
 * Fragment showing a pull-to-refresh list of nearby stores with a banner and categories, fed by
 * LifeCircleService using the cached device location. Pull-to-refresh loads the index (list,
 * banner and categories), and reaching the last item loads the next page. Each load runs as a
 * background call whose result is applied on the UI thread by a matching after-method. The loading
 * flag, isLast and page are shared by both paths: loading stops a second request while one is
 * running, and isLast and page from each response decide whether, and which, page is fetched next.
 */
package com.zaltetia.mobile.life;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.adapter.activity.ActStoreAdapter;
import com.zaltetia.mobile.biz.life.LifeCircleService;
import com.zaltetia.mobile.biz.life.res.LifeCircleRes;
import com.zaltetia.mobile.biz.location.LocationService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.ui.base.BaseTabFragment;
import com.zaltetia.mobile.ui.search.StoreSearchActivity_;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "activity_web_layout")
public class PartnerFragment extends BaseTabFragment implements View.OnClickListener{

    @ViewById(resName = "actRecycleView")
    protected PullToRefreshRecyclerView recycleView;   //下拉刷新view
    @ViewById(resName = "titlebar")
    protected TitleBar titleBar;
    protected ActStoreAdapter storeAdapter;//生活列表
    /**
     * Last-page marker from the latest response. Load-more runs only when it equals N, so before
     * any response (null) or on Y nothing more is fetched.
     */
    private String isLast;//是否最后一页
    /**
     * Page number from the latest response; load-more asks for page + 1.
     */
    private int page;
    /**
     * Set on the UI thread before a request starts and cleared by both after-methods, including
     * their failure calls, so a failed request does not block later loads.
     */
    private boolean loading;//懒加载状态
    private LifeCircleService lifeCircleService;
    private LocationService locationService;

    @AfterViews
    protected void afterViews() {
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        recycleView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>(){
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // If a request is already running, the pull gesture only closes its spinner.
                if (!loading){
                    loading = true;
                    // append is false, so the index result replaces the list rather than extending
                    // it.
                    getLifeBusinessIndex(false);//下拉刷新
                } else {
                    recycleView.onRefreshComplete();//关闭刷新
                }
            }
        });
        recycleView.setOnLastItemVisiable(new PullToRefreshBase.OnLastItemVisibleListener(){
            @Override
            public void onLastItemVisible() {
                //加载更多
                if ("N".equals(isLast) && !loading){
                    loading = true;
                    // For example, after a response with page 1 and islast N, this asks for page
                    // 2. The page size is passed as 0 and the category as null.
                    getSearchCount(true,page+1,0,null);
                }
            }
        });
    }

    private void initViews(){
        // Services and the adapter are created here, so they exist before any listener can start a
        // load.
        locationService = LocationService.getInstance(attachedActivity);
        lifeCircleService = new LifeCircleService(attachedActivity);
        LinearLayoutManager layout = new LinearLayoutManager(attachedActivity);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.getRefreshableView().setLayoutManager(layout);
        storeAdapter = new ActStoreAdapter(attachedActivity);
        recycleView.getRefreshableView().setAdapter(storeAdapter);

        recycleView.setRefreshing();//第一次加载触发下拉刷新
        titleBar.getRightNaviView().setOnClickListener(this);
    }

    /**获取最新数据*/
    @Background
    protected void getLifeBusinessIndex(boolean append){
        // The location is read from the cache, not requested fresh. A latitude of Double.MIN_VALUE
        // is treated as no location, and both coordinates are then sent as null.
        BDLocation bdLocation = locationService.getCachedLocation();
        String loction_latitude = bdLocation.getLatitude() + "";
        String loction_longitude = bdLocation.getLongitude() + "";
        if (bdLocation.getLatitude() == Double.MIN_VALUE) {
            loction_latitude = null;
            loction_longitude = null;
        }

        LifeCircleRes lifeCircleRes = null;
        try {
            // The index call takes longitude then latitude, while the list call below takes
            // latitude then longitude.
            lifeCircleRes = lifeCircleService.getLifeBusinessIndex(loction_longitude, loction_latitude);
            afterLifeBusinessIndex(append, lifeCircleRes);
        }catch (ServiceException e){
            // On failure the after-method gets null, which still closes the spinner and clears
            // loading.
            afterLifeBusinessIndex(false, null);
            e.printStackTrace();
        }
    }

    @UiThread
    protected void afterLifeBusinessIndex(boolean append, LifeCircleRes lifeCircleRes) {
        recycleView.onRefreshComplete();//关闭刷新
        loading = false;//关闭加载状态
        if(lifeCircleRes != null) {
            if(lifeCircleRes.errno == 0){
                isLast = lifeCircleRes.data.islast;//是否最后一条数据
                page = lifeCircleRes.data.page;//第几页
                //更新数据列表
                storeAdapter.updateListView(append, lifeCircleRes.data.list,lifeCircleRes.data.banner,lifeCircleRes.data.category);
            }else{
                attachedActivity.toast(lifeCircleRes.errmsg, Toast.LENGTH_LONG);
            }

        }
    }

    /**加载更多*/
    @Background
    protected void getSearchCount(boolean append, int page, int pagesize, String category_id){
        BDLocation bdLocation = locationService.getCachedLocation();
        String loction_latitude = bdLocation.getLatitude() + "";
        String loction_longitude = bdLocation.getLongitude() + "";
        if (bdLocation.getLatitude() == Double.MIN_VALUE) {
            loction_latitude = null;
            loction_longitude = null;
        }

        LifeCircleRes lifeCircleRes = null;
        try {
            lifeCircleRes = lifeCircleService.getLifeBusinessList(loction_latitude, loction_longitude,page, pagesize, category_id);
            afterSearchCounts(append, lifeCircleRes);
        }catch (ServiceException e){
            afterSearchCounts(false, null);
            e.printStackTrace();
        }
    }

    @UiThread
    protected void afterSearchCounts(boolean append, LifeCircleRes lifeCircleRes) {
        loading = false;//关闭加载状态
        if(lifeCircleRes != null && !attachedActivity.isFinishing() && lifeCircleRes.errno == 0) {
                isLast = lifeCircleRes.data.islast;//是否最后一条数据
                page = lifeCircleRes.data.page;//第几页
                storeAdapter.noMoreData = "Y".equalsIgnoreCase(isLast);
                storeAdapter.updateListView(append, lifeCircleRes.data.list, null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_navi_img:
                Intent intent = new Intent(attachedActivity, StoreSearchActivity_.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


}
