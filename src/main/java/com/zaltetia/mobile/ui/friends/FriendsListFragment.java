/*
 * Shows one tab's friends list in a pull-to-refresh RecyclerView and loads it page by page.
 * afterViews reads the tab's groupType argument, builds the service, adapter and listeners, then
 * starts refreshing. loadFriendListData fetches on a background thread and hands the result to
 * afterLoadFriendList on the UI thread. That method fills the adapter and, for group "0", passes
 * banners to the hosting FriendsListActivity.
 */
package com.zaltetia.mobile.ui.friends;

import android.support.v7.widget.LinearLayoutManager;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.socialize.SocializeService;
import com.zaltetia.mobile.biz.socialize.res.SocializeListRes;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.ui.base.BaseFragment;
import com.zaltetia.mobile.ui.friends.adapter.FriendsListAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.friends_list_fragment_layout)
public class FriendsListFragment extends BaseFragment
{

	@ViewById(R.id.friendsListRecycleView)
	protected PullToRefreshRecyclerView refreshView;

	private SocializeService socializeService;
	FriendsListAdapter adapter;

	/**
	 * Overwritten in afterViews by the "groupType" argument, so this default holds only before
	 * views are bound.
	 */
	private String groupType = "0";

	boolean loading;

	String isLastPage;

	@AfterViews
	protected void afterViews()
	{
		// Requires arguments, as TabPagerAdapter supplies; a missing key leaves groupType null,
		// and then no banners are pushed.
		groupType = getArguments().getString("groupType");
		socializeService = new SocializeService(attachedActivity.getApplicationContext());
		setupList();
		setupListeners();
		refreshView.setRefreshing();
	}

	private void setupList()
	{
		LinearLayoutManager llm = new LinearLayoutManager(attachedActivity);
		adapter = new FriendsListAdapter(attachedActivity,true,true);
		refreshView.getRefreshableView().setAdapter(adapter);
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		refreshView.getRefreshableView().setLayoutManager(llm);
		refreshView.getRefreshableView().setHasFixedSize(true);
		refreshView.getRefreshableView().addItemDecoration(new FriendsListItemDecoration(this));
	}

	private void setupListeners()
	{
		refreshView.setOnLastItemVisiable(new FriendsListLastItemVisibleListener(this));
		refreshView.setOnRefreshListener(new FriendsListRefreshListener(this));
	}

	@Background
	protected void loadFriendListData(String time, boolean isDescending)
	{
		try
		{
			// Set on the worker thread and cleared only in afterLoadFriendList, so it stays true
			// for the whole request.
			loading = true;
			SocializeListRes socializeListRes = socializeService.getSocializeList(time, groupType);
			afterLoadFriendList(socializeListRes, isDescending);
		}
		catch (ServiceException apiException)
		{
			// Completion is still posted with null so the spinner stops and loading is cleared,
			// then the error is logged.
			afterLoadFriendList(null, false);
			apiException.printStackTrace();
		}
	}

	@UiThread
	protected void afterLoadFriendList(SocializeListRes socializeListRes, boolean isDescending)
	{
		refreshView.onRefreshComplete();
		loading = false;
		if (socializeListRes != null)
		{
			if (socializeListRes.errno == 0)
			{
				isLastPage = socializeListRes.data.islast;
				adapter.updateListData(socializeListRes.data.list, isDescending);
				// Only an islast of "y", in any case, marks the last page; any other value,
				// including null, allows further loading.
				adapter.noMoreData = "y".equalsIgnoreCase(socializeListRes.data.islast);
				// The cast below requires a group "0" fragment to be hosted by
				// FriendsListActivity.
				if("0".equalsIgnoreCase(groupType))
				{
					((FriendsListActivity) attachedActivity).updateBannerViews(socializeListRes.data.banner);
				}
			}
			else
			{
				attachedActivity.toast(socializeListRes.errmsg, Toast.LENGTH_LONG);
			}
		}
	}

}
