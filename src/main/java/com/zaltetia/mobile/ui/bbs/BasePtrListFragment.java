/*
 * Loads the current user's topics into a pull-to-refresh list, page by page, and opens a topic's
 * detail screen when its row is tapped. afterViews builds the services, adapter and empty-list
 * header, runs the initViews and initListeners hooks, then starts a refresh. The refresh and
 * last-item listeners both call refreshMessageList, which fetches through getTopicList off the UI
 * thread and passes the result to afterRefreshTopicList. The refreshing flag keeps at most one
 * load running, and lastPageFlag, set from each successful response, decides whether reaching the
 * end requests another page.
 */
package com.zaltetia.mobile.ui.bbs;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.topic.TopicService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.loader.FooterLoader;
import com.zaltetia.mobile.model.res.bbs.TopicInfo;
import com.zaltetia.mobile.model.res.bbs.TopicListRes;
import com.zaltetia.mobile.ui.base.BaseFragment;
import com.zaltetia.mobile.ui.bbs.adapter.TopicListAdapter;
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
public class BasePtrListFragment extends BaseFragment {
	@ViewById(resName = "titlebar")
	protected TitleBar titleBar;
	@ViewById(resName = "topic_list")
	protected PullToRefreshListView topicListView;

	protected TopicListAdapter topicAdapter;
	protected FooterLoader footerLoader;
	protected TopicService topicService;
	protected UserInfo userInfo;
	protected UserDataService userDataService;
	protected boolean refreshing;
	/**
	 * Starts at Y, so the last-item listener requests no page until a load has returned N.
	 */
	protected String lastPageFlag = "Y";
	protected View emptyHeaderView;
	protected int[] channelResIds;

	@AfterViews
	protected void afterViews() {
		extractArray();
		userDataService = new UserInfoFileServiceImpl(attachedActivity);
		userInfo = userDataService.getUserInfo();
		topicService = new TopicService(attachedActivity);
		emptyHeaderView = LayoutInflater.from(attachedActivity).inflate(R.layout.empty_header, null);
		// The footer is attached but hidden until a response reports more pages.
		topicListView.addFooterLoadingView();
		topicListView.setFooterViewVisiable(false);
		topicAdapter = new TopicListAdapter(attachedActivity);
		topicListView.setAdapter(topicAdapter);
		initViews();
		initListeners();
		// The list enters its refreshing state only after the listeners above are set.
		topicListView.setRefreshing();
	}

	protected void extractArray() {
		TypedArray typedArray = getResources().obtainTypedArray(R.array.channel_array);
		int count = typedArray.length();
		channelResIds = new int[count];
		for (int i = 0; i < count; i++) {
			// Entries that are not resource references become 0; recycle returns the typed array
			// once all IDs are copied.
			channelResIds[i] = typedArray.getResourceId(i, 0);
		}
		typedArray.recycle();
	}

	protected void initViews() {
	}

	public void onTitleClick() {
		topicListView.getRefreshableView().setSelection(0);
	}

	protected void initListeners() {
		topicListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down reload passes empty cursor values and false, so the result replaces
				// the list rather than extending it.
				refreshMessageList("", "", false);
			}
		});

		topicListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// Pages only when more pages remain and the list is not empty; the last item's
				// topic_id is the cursor, e.g. a last topic 120 sends "120".
				if ("N".equals(lastPageFlag) && topicAdapter.getCount() > 0) {
					topicListView.addFooterLoadingView();
					refreshMessageList(topicAdapter.getItem(topicAdapter.getCount() - 1).topic_id + "", "", true);
				}
			}
		});

		topicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Click positions include header rows, such as the empty-list header, so the
				// header count is subtracted; a negative result means a header was tapped.
				position = position - topicListView.getRefreshableView().getHeaderViewsCount();
				if (position < 0) {
					return;
				}
				TopicInfo topicInfo = topicAdapter.getItem(position);
				// Topics with a nonzero postState do not open a detail screen.
				if (topicInfo.postState != 0) {
					return;
				}

				Intent intent = new Intent(attachedActivity, TopicDetailActivity_.class);
				intent.putExtra("bbsInfo", topicInfo);
				startActivity(intent);
			}
		});
	}

	@Background
	protected void refreshMessageList(String topic_id, String isNew, boolean isShowNext) {
		// Checking and setting the flag under one lock lets only one load run; a call arriving
		// while another runs returns at once and is dropped.
		synchronized (this) {
			if (!refreshing) {
				refreshing = true;
			}
			else {
				return;
			}
		}
		try {
			TopicListRes topicListRes = getTopicList(topic_id, isNew, isShowNext);
			afterRefreshTopicList(topicListRes, isShowNext);
		}
		catch (ServiceException e) {
			// A null result still ends the refresh animation.
			afterRefreshTopicList(null, false);
			e.printStackTrace();
		}
		finally {
			synchronized (this) {
				// Reset in finally so a failed load does not block later refreshes.
				refreshing = false;
			}
		}
	}

	protected TopicListRes getTopicList(String topic_id, String isNew, boolean isShowNext) {
		// Queries by the stored user's id, with topic_id as the paging cursor and isNew forwarded.
		return topicService.getTopicList("userid", userInfo.userid, topic_id, isNew, "");
	}

	@UiThread
	protected void afterRefreshTopicList(TopicListRes topicListRes, boolean isShowNext) {
		// Skips everything once the view is cleared or the activity is finishing, since the result
		// may arrive after either.
		if (topicListView != null && !attachedActivity.isFinishing()) {
			topicListView.onRefreshComplete();
			if (topicListRes != null) {
				if (topicListRes.errno == 0) {
					// The adapter receives isShowNext so a next-page load can be handled
					// differently from a reload.
					topicAdapter.updateDataList(topicListRes.data.topicinfo, isShowNext, "Person_Index_MyTopic_key", true);
					refreshEmptyHeader();
					onLoadSuccess(topicListRes, isShowNext);
					lastPageFlag = topicListRes.data.islast;
					// More pages remain only when islast is N, in any case, and the page carried a
					// topic list; otherwise the footer is removed.
					if ("N".equalsIgnoreCase(lastPageFlag) && topicListRes.data.topicinfo != null) {
						topicListView.addFooterLoadingView();
					}
					else {
						topicListView.removeFooterLoadingView();
					}
					if (!isShowNext) {
						// A reload scrolls back to the first row; a next-page load keeps the
						// position.
						topicListView.getRefreshableView().setSelection(0);
					}
				}
				else {
					// A nonzero errno leaves the list and lastPageFlag untouched and shows the
					// server's message.
					attachedActivity.toast(topicListRes.errmsg, Toast.LENGTH_SHORT);
				}
			}
		}
	}

	protected void onLoadSuccess(TopicListRes topicListRes, boolean isShowNext) {

	}

	private void refreshEmptyHeader() {
		// Removing first keeps at most one copy of the empty header; it is re-added only when the
		// adapter is empty, and only on KitKat and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			topicListView.getRefreshableView().removeHeaderView(emptyHeaderView);
			if (topicAdapter.getCount() == 0) {
				topicListView.getRefreshableView().addHeaderView(emptyHeaderView);
			}
		}
	}

}
