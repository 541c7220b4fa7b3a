/*
 * Shows a pull-to-refresh list fetched through getSocializeListMe, reusing FriendsListAdapter.
 * afterViews creates the service and adapter, wires the list listeners and the title bar, then
 * starts refreshing. loadSocializeList runs on a background thread and hands its result to
 * afterLoadSocializeList on the UI thread. That method clears loading, updates paging state, and
 * either fills the adapter or shows the server's error message.
 */
package com.zaltetia.mobile.ui.friends;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.socialize.SocializeService;
import com.zaltetia.mobile.biz.socialize.res.SocializeListRes;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.ui.friends.adapter.FriendsListAdapter;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.my_socialize_list_layout)
public class MySocializeListActivity extends BaseActivity implements View.OnClickListener
{

	@ViewById(R.id.mySocializeList)
	protected PullToRefreshRecyclerView recyclerView;

	@ViewById(R.id.titlebar)
	protected TitleBar titleBar;

	private SocializeService socializeService;
	FriendsListAdapter adapter;

	boolean loading;

	String isLastPage;

	@AfterViews
	protected void afterViews()
	{
		socializeService = new SocializeService(getApplicationContext());
		// Built before setupList, which attaches whatever adapter holds to the RecyclerView, so
		// these two calls must stay in this order.
		adapter = new FriendsListAdapter(this,true,false);
		setupList();
		setupTitleBar();
		recyclerView.setRefreshing();
	}

	private void setupList()
	{
		LinearLayoutManager llm = new LinearLayoutManager(this);
		recyclerView.getRefreshableView().setAdapter(adapter);
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.getRefreshableView().setLayoutManager(llm);
		recyclerView.getRefreshableView().setHasFixedSize(true);
		recyclerView.setOnRefreshListener(new MySocializeRefreshListener(this));
		recyclerView.setOnLastItemVisiable(new MySocializeLastItemVisibleListener(this));
	}

	private void setupTitleBar()
	{
		titleBar.getLeftNaviView().setOnClickListener(this);
	}

	@Background
	protected void loadSocializeList(String time, boolean isDescending)
	{
		try
		{
			// Set on the worker thread and cleared in afterLoadSocializeList, which runs on
			// success, on an error reply and after a ServiceException.
			loading = true;
			SocializeListRes list = socializeService.getSocializeListMe(time);
			afterLoadSocializeList(list, isDescending);
		}
		catch (ServiceException apiException)
		{
			// Completion is still posted with null so the spinner stops and loading is cleared
			// before the error is logged.
			afterLoadSocializeList(null, isDescending);
			apiException.printStackTrace();
		}
	}

	@UiThread
	protected void afterLoadSocializeList(SocializeListRes list, boolean isDescending)
	{
		recyclerView.onRefreshComplete();
		loading = false;
		if (list != null)
		{
			if (list.errno == 0)
			{
				isLastPage = list.data.islast;
				// noMoreData becomes true only for an islast of "y" in any case, and is set before
				// the adapter receives the new rows.
				adapter.noMoreData = "y".equalsIgnoreCase(isLastPage);
				adapter.updateListData(list.data.list, isDescending);
			}
			else
			{
				// A nonzero errno leaves the list and paging state unchanged and only shows
				// errmsg.
				toast(list.errmsg, Toast.LENGTH_LONG);
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.left_navi_img:
			finish();
			break;
		}
	}
}
