/*
 * Shows a paged list of stores for the type and category passed in the launching Intent.
 * afterViews creates the location and life-circle services, then initView sets up the list with
 * its pull-to-refresh and end-of-list listeners. Both listeners call getStoreList, which reads the
 * cached location and asks LifeCircleService for one page off the main thread. afterGetStoreList
 * then updates the adapter on the main thread. currentPage and lastPageFlag carry paging state
 * from each response to the next end-of-list request.
 */
package com.zaltetia.mobile.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.baidu.location.BDLocation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.adapter.activity.ActStoreAdapter;
import com.zaltetia.mobile.biz.life.LifeCircleService;
import com.zaltetia.mobile.biz.life.res.LifeCircleRes;
import com.zaltetia.mobile.biz.location.LocationService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 商家列表
 */
@EActivity(resName = "act_store_list_layout")
public class ActStoreListActivity extends BaseActivity implements View.OnClickListener{
	@ViewById(resName="titlebar")
	protected TitleBar titleBar;
	@ViewById(resName="actListView")
	protected PullToRefreshRecyclerView storeListView;
	
	private LifeCircleService lifeCircleService;
	private ActStoreAdapter adapter;
	private LocationService locationManager;
	
	/**
	 * Page number and last-page flag from the most recent successful response; written only in
	 * afterGetStoreList and read when the end of the list becomes visible.
	 */
	private int currentPage;
	private String lastPageFlag;
	
	@AfterViews
	protected void afterViews(){
		locationManager=LocationService.getInstance(this);
		lifeCircleService = new LifeCircleService(this);
		initView();
	}
	
	protected void initView(){
		final int storeType=getIntent().getExtras().getInt("StoreType");
		String storeCategory=getIntent().getStringExtra("StoreCategory");
		titleBar.getLeftNaviView().setOnClickListener(this);
		// With no category the back button still works, but the list gets no adapter or listeners,
		// so nothing is ever loaded.
		if (TextUtils.isEmpty(storeCategory)) {
			return;
		}
		titleBar.setTitleText(storeCategory);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		storeListView.getRefreshableView().setLayoutManager(layoutManager);
		adapter = new ActStoreAdapter(this);
		storeListView.getRefreshableView().setAdapter(adapter);
		
		storeListView.setRefreshing();
		storeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
			@Override
			public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
				// A pull always reloads page 1 and replaces the rows, since loadMore is false.
				getStoreList(false, 1,storeType);
			}
		});
		storeListView.setOnLastItemVisiable(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // More rows load only while the server reports "N"; before the first response the
                // flag is null, so nothing loads. Example: after page 2 comes back with "N",
                // reaching the end requests page 3 and appends it to the rows.
                if ("N".equals(lastPageFlag)) {
                	getStoreList(true, currentPage+1,storeType);
                }
            }
        });
	}
	
	@Background
	protected void getStoreList(boolean loadMore,int pageNo,int storeType){
		BDLocation location=locationManager.getCachedLocation();
        String longitude = "" + location.getLongitude();
        String latitude = "" + location.getLatitude();
        // no location fix yet: query without coordinates
        if (location.getLatitude() == Double.MIN_VALUE) {
            longitude = null;
            latitude = null;
        }
		try {
			LifeCircleRes res = lifeCircleService.getLifeBusinessList(latitude, longitude, pageNo, storeType,null);
			afterGetStoreList(loadMore, res);
		} catch (ServiceException e) {
			// A null result still goes to the UI step so the refresh indicator stops. The
			// exception is then logged here.
			afterGetStoreList(false, null);
			e.printStackTrace();
		}
	}
	
	@UiThread
	protected void afterGetStoreList(boolean loadMore,LifeCircleRes res){
		// Stopped before the checks so the indicator also clears on failure; a null result or a
		// non-zero errno leaves the rows and paging state unchanged.
		storeListView.onRefreshComplete();
		if (res == null || res.errno != 0) {
			return;
		}
		lastPageFlag=res.data.islast;
		currentPage=res.data.page;
		adapter.updateListView(loadMore, res.data.list, null);
		// Compared case-insensitively with "Y", while paging above continues only on an exact "N".
		adapter.noMoreData = "Y".equalsIgnoreCase(lastPageFlag)? true : false;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_navi_img:
			onBackPressed();
			break;
		}
	}
}
