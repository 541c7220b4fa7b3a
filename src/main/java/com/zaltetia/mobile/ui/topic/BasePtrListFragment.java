/*
 * Runs a pull-to-refresh list of topics inside a fragment. Once the views are bound, afterViews
 * sets up the services, the adapter and the listeners, then puts the list into its refreshing
 * state. refreshMessageList loads a page on a background thread and hands the result to
 * afterRefreshTopicList on the UI thread. The loading flag, guarded by the fragment's lock, lets
 * one load run at a time, and isLast from each response decides whether the load-more footer
 * stays. Subclasses hook in through initViews, getTopicList and onLoadSuccess.
 */
package com.zaltetia.mobile.ui.topic;

import android.content.res.TypedArray;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.topic.TopicService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.helper.ListHeaderHelper;
import com.zaltetia.mobile.model.res.topic.TopicListRes;
import com.zaltetia.mobile.ui.base.BaseFragment;
import com.zaltetia.mobile.ui.topic.adapter.TopicListAdapter;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment
public class BasePtrListFragment extends BaseFragment{
	@ViewById(resName = "topic_list") 
    protected PullToRefreshListView topicList;
	protected UserDataService userDataService;
	protected UserInfo userInfo;
	public TopicListAdapter adapter;
	protected TopicService topicService;
	protected View emptyHeader;
	protected ListHeaderHelper loadingHelper;
	protected boolean loading;
	protected int[] channelIds;
	@ViewById(resName = "titlebar")
	public TitleBar titleBar;
	/**
	 * Starts as "Y"; each successful response overwrites it with the server's islast value.
	 */
	protected String isLast = "Y";
	
	@AfterViews
    protected void afterViews(){
    	extractArray();
    	userDataService = new UserInfoFileServiceImpl(activity);
		userInfo = userDataService.getUserInfo();
		topicService = new TopicService(activity);
		emptyHeader = LayoutInflater.from(activity).inflate(R.layout.empty_header, null);
	
		// The footer is added but hidden until the first response decides whether more pages
		// exist.
		topicList.addFooterLoadingView();
		topicList.setFooterViewVisiable(false);
		adapter = new TopicListAdapter(activity);
		topicList.setAdapter(adapter);
		// The subclass hooks run after the adapter is set, so they can already use topicList and
		// adapter.
		initViews();
    	initListeners();
    	
    	topicList.setRefreshing();
    }
	/**
	 * Jumps straight to the first row of the list, headers included.
	 */
	public void onTitleClick() {
		topicList.getRefreshableView().setSelection(0);
	}

	/**
	 * Same reading as in BasePtrListActivity, but fixed to channel_array and stored in channelIds;
	 * entries that aren't resource references become 0.
	 */
	protected void extractArray() {
		TypedArray array = getResources().obtainTypedArray(R.array.channel_array);
		int length = array.length();
		channelIds = new int[length];
		for (int i = 0; i < length; i++) {
			channelIds[i] = array.getResourceId(i, 0);
		}
		array.recycle();
	}
	
	protected void initViews(){
		
	}
    protected void initListeners() {
    	topicList.setOnRefreshListener(new TopicRefreshListener(this));
    	topicList.setOnLastItemVisibleListener(new TopicLastItemListener(this));
    	topicList.setOnItemClickListener(new TopicItemClickListener(this));
	}
    /**
     * A call made while another load is running returns at once and loads nothing.
     */
    @Background
   	public void refreshMessageList(String topicid,
   			String timeWord, boolean isLoadMore) {
   		if (tryStartLoading()) {
   			TopicListRes res = null;
   			try {
   				res = getTopicList(topicid, timeWord, isLoadMore);
   				afterRefreshTopicList(res, isLoadMore);
   			} catch (ServiceException e) {
   				// Stops the refresh indicator and logs the error. The finally block still clears
   				// loading, so later refreshes can run.
   				afterRefreshTopicList(null, false);
   				e.printStackTrace();
   			} finally {
   				// loading is cleared under the same lock that tryStartLoading checks, so a new
   				// load can start only after this one has finished, whether it succeeded or failed.
   				synchronized (this) {
   					loading = false;
   				}
   			}
   		}
   	}

    // Checks and sets loading as one step so only one load runs at a time.
    private synchronized boolean tryStartLoading() {
    	if (loading) {
    		return false;
    	}
    	loading = true;
    	return true;
    }
    
    /**
     * The default request is keyed on the current user's id, with an empty final argument.
     */
    protected TopicListRes getTopicList(String topicid, String timeWord, boolean isLoadMore) {
		return topicService.getTopicList("userid", userInfo.userid,
				topicid, timeWord, "");
	}
	
    @UiThread
	public void afterRefreshTopicList(TopicListRes res,
			boolean isLoadMore) {
		// The indicator stops first, even for a null or failed response.
		topicList.onRefreshComplete();
		if (res != null) {
			if (res.errno == 0) {
				// Only "N" with a non-null topic list keeps the footer for loading more; any other
				// islast value, or a null list, removes it.
				isLast = res.data.islast;
				if ("N".equals(isLast) && res.data.topicinfo != null) {
					topicList.addFooterLoadingView();
				} else {
					topicList.removeFooterLoadingView();
				}
				adapter.updateMessageList(res.data.topicinfo, isLoadMore, "Person_Index_MyTopic_key", true);	
				
				refreshHeader();
				onLoadSuccess(res, isLoadMore);
				// After a fresh load, not a load-more, the list scrolls back to the first row.
				if (!isLoadMore) {
					topicList.getRefreshableView().setSelection(0);
				}
			} else {
				// A nonzero errno leaves the list and isLast unchanged and only shows the server's
				// message.
				activity.toast(res.errmsg, Toast.LENGTH_SHORT);
			}
		}
	}
    /**
     * Empty hook, called after each successful load once the adapter and the empty header are
     * updated.
     */
    protected void onLoadSuccess(TopicListRes res, boolean isLoadMore) {
		
	}
    // Shows the empty header while the list has no items
    private void refreshHeader() {
    	// Below KitKat the empty header is never shown. Removing it first keeps at most one copy,
    	// since this runs after every successful load.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
    		topicList.getRefreshableView().removeHeaderView(emptyHeader);
			if (adapter.getCount() == 0) {
				topicList.getRefreshableView().addHeaderView(emptyHeader);
			}
    	}
	}

}
