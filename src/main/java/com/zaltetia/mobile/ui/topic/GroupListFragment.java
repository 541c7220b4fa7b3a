/*
 * Shows a list of groups with an optional auto-scrolling banner above it. The view tree is
 * inflated once and reused whenever the view is recreated, and afterViews, guarded by initialized,
 * builds the adapters from the lists cached in TabConfigUtils. Each onResume fetches the group
 * list through ConfigService on a background thread and, on the UI thread, replaces the list when
 * the reply is valid. Tapping a group opens GroupDetailActivity and clears its unread mark, and
 * AutoSwitchManager callbacks redraw the list.
 */
package com.zaltetia.mobile.ui.topic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.config.ConfigService;
import com.zaltetia.mobile.biz.config.res.TabConfigRes;
import com.zaltetia.mobile.biz.config.res.TabItem;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.main.tab.TabConfigUtils;
import com.zaltetia.mobile.model.res.act.BannerItem;
import com.zaltetia.mobile.ui.base.BaseTabFragment;
import com.zaltetia.mobile.ui.channel.GroupDetailActivity;
import com.zaltetia.mobile.ui.channel.GroupListAdapter;
import com.zaltetia.mobile.ui.topic.adapter.BannerPageAdapter;
import com.zaltetia.mobile.widget.autoswitch.AutoSwitchManager;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class GroupListFragment extends BaseTabFragment implements AdapterView.OnItemClickListener, AutoSwitchManager.AutoSwitchListener{

	protected ListView groupList;
	
	protected ViewPager bannerPager;
	
	protected LinearLayout indicatorContainer;
	
	private GroupListAdapter groupAdapter;
	BannerPageAdapter bannerAdapter;
	
	/**
	 * Kept across onDestroyView, so the same views, adapters and state come back when the
	 * fragment's view is recreated.
	 */
	protected ViewGroup rootView;
	/**
	 * Set once afterViews has built the adapters and listeners, so later view recreations skip the
	 * setup.
	 */
	protected boolean initialized;
	
	private TabConfigUtils tabConfigUtils;
	private ConfigService configService;
	
	private List<TabItem> tabItems;
	private List<BannerItem> bannerItems;
	private AutoSwitchManager autoSwitchManager;
	private Runnable bannerSwitchRunnable;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = (ViewGroup) inflater.inflate(R.layout.group_list_layout, null);
			groupList = (ListView)rootView.findViewById(R.id.groupList);
			bannerPager = (ViewPager)rootView.findViewById(R.id.bannerPager);
			indicatorContainer = (LinearLayout)rootView.findViewById(R.id.indicatorContainer);
			
			ViewGroup.LayoutParams params = bannerPager.getLayoutParams();
			
			// 动态设置轮播图片的高度
			View headerView = LayoutInflater.from(container.getContext()).inflate(R.layout.group_banner_item_layout,null);
			// The banner height comes from the banner item layout measured at the screen width
			// less a margin; for example, a 1080 px screen with a 40 px margin measures it at
			// exactly 1040 px wide.
			int width = getResources().getDisplayMetrics().widthPixels - (int) getResources().getDimension(R.dimen.view_margin_20);
			// A height spec of 0 is UNSPECIFIED, which lets the item choose its own height for
			// that width.
			headerView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), 0);
			params.height = headerView.getMeasuredHeight();
		}
		
		// A cached root may still belong to the previous container, and a view can have only one
		// parent, so it is detached before being returned.
		ViewGroup rootParent = (ViewGroup) rootView.getParent();
		if (rootParent != null) {
			rootParent.removeView(rootView);
		}
		
		return rootView;
	}
	
	@AfterViews
	void afterViews() {
		if (!initialized) {

			tabConfigUtils = new TabConfigUtils(context.getApplicationContext());
			configService = new ConfigService(context.getApplicationContext());
			
			groupAdapter = new GroupListAdapter(context.getApplicationContext());
			groupList.setAdapter(groupAdapter);
			
			// The cached tab config shows at once; syncTabList later replaces it with server data.
			tabItems = tabConfigUtils.getTabConfigList();
			groupAdapter.updateData(tabItems);
			
			bannerAdapter = new BannerPageAdapter();
			bannerPager.setAdapter(bannerAdapter);
			
			bannerItems = tabConfigUtils.getBannerList();
			// Paging, auto-switch and indicator dots are set up only when at least one banner is
			// cached; otherwise the pager is hidden and the runnable is never started.
			if(bannerItems != null && bannerItems.size() > 0){
				bannerPager.setVisibility(View.VISIBLE);
				bannerAdapter.updateBanerView(bannerItems);
				startAutoSwitch();
				
				addIndicatorDots();
			}else{
				bannerPager.setVisibility(View.GONE);
			}
			bindListeners();
			
			initialized = true;
			
			// Registered last; onDestroy removes it, and the null check there covers a fragment
			// destroyed before setup.
			autoSwitchManager = AutoSwitchManager.getInstance(context.getApplicationContext());
			autoSwitchManager.addAutoSwitchListener(this);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Runs on every resume and needs configService, which afterViews sets before the fragment
		// first resumes.
		syncTabList();
	}
	
	@Background
	protected void syncTabList(){
		try {
			TabConfigRes tabRes = configService.getAttrList();
			afterSyncTabList(tabRes);
		} catch (ServiceException e) {
			// Passing null makes afterSyncTabList keep the current list.
			afterSyncTabList(null);
			e.printStackTrace();
		}
	}
	
	@UiThread
	protected void afterSyncTabList(TabConfigRes res){
		// Only a reply with errno 0 and a non-null attrlist replaces the list; anything else
		// leaves the shown data unchanged.
		if(res != null && res.errno == 0 && res.data != null && res.data.attrlist != null){
			tabItems = res.data.attrlist;
			tabConfigUtils.saveTabConfig(res.data);
			groupAdapter.updateData(tabItems);
		}
	}
	
	private void addIndicatorDots(){
		// One dot per banner, each offset by a left margin.
		for(int i = 0; i < bannerItems.size(); i++){
			ImageView dotImg = new ImageView(context);
			dotImg.setBackgroundResource(R.drawable.guide_dot);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = (int)getResources().getDimension(R.dimen.view_margin_padding);
			indicatorContainer.addView(dotImg,params);
		}
	}
	
	private void bindListeners() {
		groupList.setOnItemClickListener(this);
		bannerPager.setOnPageChangeListener(new BannerPageChangeListener(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions count header rows, so the header count is subtracted; with one header,
		// position 1 maps to tabItems index 0.
		TabItem tabItem = tabItems.get(position - groupList.getHeaderViewsCount());
		Intent intent = new Intent(context,GroupDetailActivity.class);
		intent.putExtra("tabItem", tabItem);
		startActivity(intent);
		
		// Cleared after the detail screen is started, and the adapter is notified so the unread
		// mark leaves the row.
		tabItem.has_unread = 0;
		groupAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if(autoSwitchManager != null){
			autoSwitchManager.removeAutoSwitchListener(this);
		}
		// Stops the self-reposting banner runnable; without this it keeps firing every five
		// seconds on the pager after the fragment is destroyed.
		if(bannerSwitchRunnable != null){
			bannerPager.removeCallbacks(bannerSwitchRunnable);
		}
	}
	
	private void startAutoSwitch(){
		bannerSwitchRunnable = new Runnable(){
			@Override
			public void run(){
				// Wraps to the first banner after the last; with 3 pages, item 2 moves to (2+1)%3
				// = 0.
				int nextItem = (bannerPager.getCurrentItem() + 1 ) % bannerAdapter.getCount();
				bannerPager.setCurrentItem(nextItem, true);
				// Reposts itself, giving one page change every 5000 ms until onDestroy removes it.
				bannerPager.postDelayed(this, 5000L);
			}
		};
		bannerPager.postDelayed(bannerSwitchRunnable, 5000L);
	}

	@Override
	public boolean autoSwitch() {
		// A switch event from AutoSwitchManager only redraws the group rows.
		groupAdapter.notifyDataSetChanged();
		return false;
	}
	
}
