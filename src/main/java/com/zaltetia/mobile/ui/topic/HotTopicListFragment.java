/*
 * Shows a pull-to-refresh list of hot topics with a banner header, a top-users header and empty
 * and error headers. On first view setup it creates the services, adds the headers and adapter,
 * shows the list cached under getCacheKey(), and then starts a refresh. A refresh sets pageIndex
 * to 1 and calls getTopicListInBg, which runs off the UI thread and is guarded by
 * loadingInProgress. Its result goes to afterRefreshTopicList on the UI thread, which updates the
 * footer, rows, headers, first-page cache, top users and banners. Subclasses change the request,
 * cache key, empty text and header through the protected hooks.
 */
package com.zaltetia.mobile.ui.topic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusData;
import com.zaltetia.mobile.biz.cache.CacheStore;
import com.zaltetia.mobile.biz.topic.TopicService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.act.BannerItem;
import com.zaltetia.mobile.model.res.topic.TopicInfo;
import com.zaltetia.mobile.model.res.topic.TopicListRes;
import com.zaltetia.mobile.model.res.topic.TopicRes;
import com.zaltetia.mobile.scheme.SchemeProcessor;
import com.zaltetia.mobile.scheme.SchemeServiceImpl;
import com.zaltetia.mobile.storage.TopicTimeStore;
import com.zaltetia.mobile.ui.base.BaseTabFragment;
import com.zaltetia.mobile.ui.topic.adapter.TopicListAdapter;
import com.zaltetia.mobile.ui.topic.person.adapter.PersonIndexCache;
import com.zaltetia.mobile.ui.user.widget.HotUserViewGroup;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.banner.BannerView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class HotTopicListFragment extends BaseTabFragment  implements OnClickListener, OnRefreshListener<ListView> {
	
	/**
	 * Kept for the life of the fragment, so the list and its headers survive view re-creation;
	 * onDestroyView detaches it from its parent so it can be returned again.
	 */
	protected ViewGroup contentView;
	protected PullToRefreshListView listView;
	/**
	 * Copied from res.data.islast on each successful load; "N" keeps the loading footer.
	 */
	protected String lastPageFlag = "Y";
	/**
	 * One-based page sent as a string; onRefresh resets it to 1.
	 */
	protected int pageIndex = 1;
	protected TopicListAdapter topicListAdapter;
	protected TopicService topicService;
	protected UserDataService userDataService;
	protected SchemeProcessor schemeService;
	protected BroadcastReceiver timeSwitchReceiver;
	/**
	 * The banner header and banner updates happen only while topicType equals nearbyType; both
	 * start at 1 here.
	 */
	protected int topicType = 1;
	protected int nearbyType = 1;
	
	protected View emptyHeaderView;
	/**
	 * Set at the end of afterViews so headers, services and the receiver are set up once per
	 * instance.
	 */
	protected boolean initialized;
	protected View errorHeaderView;
	
	/**
	 * Passed to the adapter on network loads; the cache path always passes false.
	 */
	protected boolean isPersonIndex;
	
	private HotUserViewGroup hotUserView;
	
	private BannerView bannerView;
	/**
	 * Reads the destination URL stored as the view tag by updateBanners and hands it to
	 * schemeService; a null or empty tag does nothing.
	 */
	private final class BannerClickListener implements OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			String dest_url = (String)v.getTag();
			if(!TextUtils.isEmpty(dest_url))
			{
				schemeService.process(Uri.parse(dest_url));
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates only on the first call; later calls reuse the same view with its headers and
		// adapter.
		if(contentView == null) {
			contentView = (ViewGroup) inflater.inflate(R.layout.hot_topic_list, null);
			listView = (PullToRefreshListView) contentView.findViewById(R.id.hotTopicList);
		}
		return contentView;
	}

	@AfterViews
	void afterViews() {
		if(!initialized) {
			// Dividers are removed above API 10; older versions use the line_content_margin height
			// instead.
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
				listView.getRefreshableView().setDividerHeight(0);
			} else {
				listView.getRefreshableView().setDividerHeight((int) getResources().getDimension(R.dimen.line_content_margin));
			}
			// Services must exist before the first refresh, since getTopicList and the banner
			// clicks use them.
			topicService = new TopicService(y);
			userDataService = new UserInfoFileServiceImpl(y);
			schemeService = new SchemeServiceImpl(y);
			// banner header
			if(topicType == nearbyType)
			{
				// initBannerView adds its own hot-user header; setListAdapter below removes it and
				// adds a new one, so the banner stays above the hot-user header.
				initBannerView();
			}
			initViews();
			initListeners();
			setListAdapter();
			// Cached rows show at once, and setRefreshing then starts the pull-to-refresh state,
			// which calls onRefresh to load page 1.
			initTopicListFromCache();
			
			listView.setRefreshing();
			
			initialized = true;
		}
	}
	
	private void initBannerView()
	{
		// Starts with zero banners as a placeholder until updateBanners gets a response.
		bannerView = new BannerView(y.getApplicationContext());
		int padding = getResources().getDimensionPixelSize(R.dimen.view_margin_padding);
		bannerView.setPadding(padding, 0, padding, 0);
		listView.getRefreshableView().addHeaderView(bannerView);
		bannerView.updateViewNumber(0);
		addTopHeadView();
	}
	
	protected void addTopHeadView()
	{
		// The adapter is cleared first because ListView before KitKat refuses addHeaderView once
		// an adapter is set.
		listView.setAdapter(null);
		// Removing the old header keeps repeated calls, as from onSwitchBw, from stacking headers.
		if(hotUserView != null) {
			listView.getRefreshableView().removeHeaderView(hotUserView);
		}
		hotUserView = new HotUserViewGroup(y);
		listView.getRefreshableView().addHeaderView(hotUserView);
		hotUserView.setOnClickListener(new HotUserClickListener(this));
	}
	
	/**
	 * Builds a new adapter each call, so rows vanish until the next load fills it.
	 */
	public void setListAdapter() {
		addTopHeadView();
		
		topicListAdapter = new TopicListAdapter(y,topicType);
		listView.setAdapter(topicListAdapter);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The flag under "Person_Index_Main_key" is the key also passed to updateMessageList; only
		// a non-null true value triggers a redraw.
		Boolean isPersonIndexMainNeedRefresh = PersonIndexCache.getInstance().map.get("Person_Index_Main_key");
		if(isPersonIndexMainNeedRefresh !=null && isPersonIndexMainNeedRefresh )
		{
			topicListAdapter.notifyDataSetChanged();
		}
	}
	
	protected void initListeners() {
		listView.setOnRefreshListener(this);
		listView.getRefreshableView().setOnItemLongClickListener(new TopicLongClickListener(this));
		listView.setOnItemClickListener(new TopicItemClickListener(this));
		
		//add listener to load next page when scrolling to the last item
		listView.setOnLastItemVisibleListener(new LastItemVisibleListener(this));
		
		// The receiver holds this fragment; a local "timeswitchmsg" broadcast leads to onSwitchBw.
		// It is registered once, since afterViews runs once, and unregistered in onDestroy.
		timeSwitchReceiver = new TimeSwitchReceiver(this);
		IntentFilter timeSwitchFilter = new IntentFilter();
		timeSwitchFilter.addAction("timeswitchmsg");
		LocalBroadcastManager.getInstance(y).registerReceiver(timeSwitchReceiver, timeSwitchFilter);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only TopicDetailActivity's request code with RESULT_OK updates a row. The returned topic replaces the row at
		// topicIndex; a missing index gives 0, and -1 updates nothing.
		if(requestCode == TopicDetailActivity.requestCode) {
			if(resultCode == Activity.RESULT_OK) {
				TopicInfo topic = (TopicInfo) data.getSerializableExtra("topicInfo");
				int index = data.getIntExtra("topicIndex", 0);
				if(index != -1) {
					topicListAdapter.updateViewAtPosition(index, topic);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Rebuilds headers and adapter, then reloads page 1 through onRefresh.
	 */
	protected void onSwitchBw()
	{
		setListAdapter();
		listView.setRefreshing();
	}
	
	/**
	 * Hook for subclasses to add extras to an Intent; does nothing here.
	 */
	protected void addOtherParam(Intent intent)
	{
		
	}
	
	Runnable pendingRunnable;
	Handler mainHandler = new Handler(Looper.getMainLooper());
	
	protected void initViews() {
		// On KitKat and later the old empty header is removed before a new one replaces the
		// reference.
		if(emptyHeaderView != null)
		{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			{
				listView.getRefreshableView().removeHeaderView(emptyHeaderView);
				emptyHeaderView = null;
			}
		}
		LayoutInflater inflater = LayoutInflater.from(y);
		// Not added here; updateEmptyHeader adds it after a successful load that leaves no rows.
		emptyHeaderView = inflater.inflate(R.layout.empty_header, null);
		
		initErrorView();
		
		TextView contentTextView = (TextView) emptyHeaderView.findViewById(R.id.contentText);
		ImageView imgView = (ImageView) emptyHeaderView.findViewById(R.id.noContentImg);
		Button jumpButton = (Button) emptyHeaderView.findViewById(R.id.jumpBtn);
		// The button click reaches onClick; the base initEmptyView hides the button.
		jumpButton.setOnClickListener(this);
		
		initEmptyView(contentTextView, imgView, jumpButton);
	}
	
	private void initErrorView() {
		LayoutInflater inflater = LayoutInflater.from(y);
		
		errorHeaderView = inflater.inflate(R.layout.empty_header, null);
		
		TextView contentTextView = (TextView) errorHeaderView.findViewById(R.id.contentText);
		contentTextView.setText("网络连接出了问题！黑白咩真是有劲儿也使不上啊！");
		ImageView imgView = (ImageView) errorHeaderView.findViewById(R.id.noContentImg);
		imgView.setBackgroundResource(R.drawable.icon_empty_exception);
		Button jumpButton = (Button) errorHeaderView.findViewById(R.id.jumpBtn);
		jumpButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * Hook that sets the empty-list text and image; subclasses replace it.
	 */
	protected void initEmptyView(TextView contentTextView, ImageView imgView, Button jumpButton) {
		contentTextView.setText("竟然还没有人发黑白，赶紧抢下第一条黑白吧！");
		imgView.setBackgroundResource(R.drawable.icon_empty_exception);
		jumpButton.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * A call made while another load is running is dropped, not queued; afterRefreshTopicList
	 * resets the flag on the UI thread.
	 */
	@Background
	void getTopicListInBg(String type, String userid, String token, boolean isLoadMore) {
		if(!loadingInProgress) {
			loadingInProgress = true;
			//start loading
			TopicListRes res = null;
			try {
				res = getTopicList(type, userid, token, isLoadMore);
			} catch(ServiceException e) {
				//report the failure to the UI
				afterRefreshTopicList(null, isLoadMore);
				// A null result is posted, so the flag is reset and the error header can show.
				e.printStackTrace();
				return;
			}
			
			afterRefreshTopicList(res, isLoadMore);
		}
	}
	
	/**
	 * Requests the hot list for the current page, e.g. pageIndex 2 is sent as "2".
	 */
	protected TopicListRes getTopicList(String type, String userid, String token, boolean isLoadMore)
	{
		return topicService.getHotTopicList(userid, token, pageIndex+"");
	}
	
	/**
	 * boolean value to indicate is loading in progress
	 */
	protected boolean loadingInProgress;
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// With isLoadMore false, the result replaces the rows and is written to the cache.
		pageIndex = 1;
		getTopicListInBg("", "", "", false);
	}

	/**
	 * Handles both network results and the null posted on ServiceException.
	 */
	@UiThread
	void afterRefreshTopicList(TopicListRes res, boolean isLoadMore) {
		loadingInProgress = false;
		listView.onRefreshComplete();	
		ListView realListView = listView.getRefreshableView();
		// The error header is always removed first and comes back only through showEmptyHeader.
		realListView.removeHeaderView(errorHeaderView);
		
		if(res == null) {
			showEmptyHeader(realListView);
		} else {
			if(res.errno == 0 && res.data != null) {
				lastPageFlag = res.data.islast; // "N" when more pages can be loaded
				// Example: islast "N" with topics shows the footer; "Y", or "N" with null
				// topicinfo, removes it.
				if("N".equals(lastPageFlag) && res.data.topicinfo != null) {
					listView.addFooterLoadingView();
				} else {
					listView.removeFooterLoadingView();
				}
				
				//save topic time
				TopicTimeStore topicTimeStore = TopicTimeStore.getInstance(y);
				topicTimeStore.saveTopicTime2File(res.data.zaltetia);
				
				//update the topic list view
				topicListAdapter.updateMessageList(res.data.topicinfo, isLoadMore, "Person_Index_Main_key",isPersonIndex);
				// Runs after the adapter update so the row count reflects the new data.
				updateEmptyHeader();
				
				if(!isLoadMore) {
					//only set list view selection to be first if it is not load more action
					CacheStore.getInstance(y).saveString(getCacheKey(), JSON.toJSONString(res.data.topicinfo));
					realListView.setSelection(0);
				}
				
				// Subclass hook, called before the top users and banners are updated.
				onLoadSuccess(res,isLoadMore);
				updateTopUsers(res);
				if (topicType == nearbyType)
				{
					updateBanners(res.data);
				}
			} else {
				// Reached when errno is non-zero or data is null; rows and footer stay as they
				// were.
				y.toast(res.errmsg, Toast.LENGTH_SHORT);
			}
		}
	}
	
	protected void onLoadSuccess(TopicListRes res, boolean isLoadMore)
	{
		
	}

	/**
	 * 更新热游里的tops布局
	 */
	private void updateTopUsers(TopicListRes res)
	{
		// One entry shows only the first user, two show both, and zero hides the container; a null
		// list or, e.g., three entries leave the header unchanged.
		if(res.data.toplist != null)
		{
			if(res.data.toplist.size() == 1)
			{
				hotUserView.container.setVisibility(View.VISIBLE);
				hotUserView.firstUserView.populateUserInfo(res.data.toplist.get(0));
				hotUserView.secondUserView.setVisibility(View.GONE);
			}else if(res.data.toplist.size() == 2)
			{
				hotUserView.container.setVisibility(View.VISIBLE);
				hotUserView.firstUserView.setVisibility(View.VISIBLE);
				hotUserView.secondUserView.setVisibility(View.VISIBLE);
				hotUserView.firstUserView.populateUserInfo(res.data.toplist.get(0));
				hotUserView.secondUserView.populateUserInfo(res.data.toplist.get(1));
			}else if(res.data.toplist.size() == 0 || res.data.toplist == null)
			{
				hotUserView.container.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 若获取到广告, 则更新广告; 否则展现占位view
	 */
	private void updateBanners(TopicRes topicResponse) 
	{
		// The count passed to updateViewNumber is the full list size, but only the first two items
		// get images, tags and click listeners; e.g. three banners give updateViewNumber(3) with
		// two bound.
		List<BannerItem> bannerList = topicResponse.bannerlist;
		if(bannerList != null)
		{
			bannerView.updateViewNumber(bannerList.size());
			if(bannerList.size() > 0)
			{
				bannerView.updateFirsetBanner(bannerList.get(0).banner_url);
				bannerView.firstBanner.setTag(bannerList.get(0).dest_url);
				bannerView.firstBanner.setOnClickListener(new BannerClickListener());
			}
			if(bannerList.size() > 1)
			{
				bannerView.updateSecondBanner(bannerList.get(1).banner_url);
				bannerView.secondBanner.setTag(bannerList.get(1).dest_url);
				bannerView.secondBanner.setOnClickListener(new BannerClickListener());
			}
		}else
		{
			bannerView.updateViewNumber(0);
		}
	}
	
	/**
	 * The error header appears only on KitKat and later when the adapter is empty, so a failed
	 * refresh over cached rows keeps them visible.
	 */
	private void showEmptyHeader(ListView realListView) {
		if(topicListAdapter.getCount() == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if(topicListAdapter.getCount() == 0) {
				realListView.addHeaderView(errorHeaderView);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(timeSwitchReceiver != null) {
			LocalBroadcastManager.getInstance(y).unregisterReceiver(timeSwitchReceiver);
		}
	}
	
	/**
	 * Missing or empty cache data leaves the adapter as it is; otherwise the JSON array replaces
	 * the rows.
	 */
	protected void initTopicListFromCache() {
		String cacheKey = getCacheKey();
		
		String topicListStr = CacheStore.getInstance(y).getString(cacheKey);
		if(!TextUtils.isEmpty(topicListStr)) {
			List<TopicInfo> topicList = JSON.parseArray(topicListStr, TopicInfo.class);
			topicListAdapter.updateMessageList(topicList, false, "Person_Index_Main_key",false);
		}
	}
	
	/**
	 * Used for both reading and writing, so each subclass key keeps its own list.
	 */
	protected String getCacheKey()
	{
		return "hot_topic";
	}

	/**
	 * Detaching lets onCreateView return the same view later; Android refuses to add a view that
	 * still has a parent.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(contentView != null) {
			ViewGroup parent = (ViewGroup) contentView.getParent();
			if(parent != null) {
				parent.removeView(contentView);
			}
		}
	}

	@Override
	public void onTitleClick() {
		listView.getRefreshableView().setSelection(0);
	}

	@Override
	public void onTabRefresh(Bundle args) {
		// Guards calls made before the view exists.
		if(listView != null) {
			listView.setRefreshing();
		}
	}
	
	/**
	 * Only on KitKat and later: the empty header is removed and then re-added only when the
	 * adapter has no rows.
	 */
	private void updateEmptyHeader() {
		if(emptyHeaderView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			listView.getRefreshableView().removeHeaderView(emptyHeaderView);
			if(topicListAdapter.getCount() == 0) {
				listView.getRefreshableView().addHeaderView(emptyHeaderView);
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.jumpBtn:
				AuthenticateStatusData status = userDataService.getUserInfo().user_status;
				// Posting opens only for a known status that is not a new user with verify_status
				// 0 or 2; e.g. is_new with status 1 posts, while is_new with status 2 or a null
				// status goes to authentication.
				if(status != null && !(status.is_new && (status.verify_status == 2 || status.verify_status == 0))) {
					//show post topic activity
					startActivity(new Intent(y, PostTopicActivity_.class));
				} else {
					//show Authenticate page
					y.authenticateUser(status, false, null);
				}
				break;
		}
	}
}
