/*
 * Shows the users who liked a topic, loading further entries by passing the id of the last item
 * shown. The topic id comes from the "topicid" extra and the attr value from the "attr" extra.
 * getLikeList fetches in the background, and afterGetLikeList updates the footer and the adapter
 * on the UI thread.
 */
package com.zaltetia.mobile.ui.bbs.like;

import android.widget.Toast;

import com.zaltetia.mobile.biz.topic.TopicService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.like.GetLikeListRes;
import com.zaltetia.mobile.model.res.like.LikeItem;
import com.zaltetia.mobile.ui.bbs.person.BaseCampusUserListActivity;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

@EActivity(resName = "topic_common_list")
public class TopicLikeListActivity extends BaseCampusUserListActivity<LikeItem> {
	protected String topicId;
	/**
	 * Read from the "attr" extra; it decides in getLikeList whether any request is made.
	 */
	protected String attr;
	
	protected TopicService topicService;
	
	@UiThread
	protected void afterGetLikeList(GetLikeListRes result, boolean isAddList) {
		userListView.onRefreshComplete();
		
		if (result != null) {
			if (result.errno == 0) {
				isLast = result.data.islast;
				// Only an exact, case-sensitive "N" shows the footer loading view for more
				// entries.
				if ("N".equals(isLast)) {
					userListView.addFooterLoadingView();
				} else {
					userListView.removeFooterLoadingView(false);
				}
				
				adapter.updateListData(result.data.like_arr, isAddList);
			}
			
			else {
				toast(result.errmsg, Toast.LENGTH_SHORT);
			}
		}
	}
	
	@Background
	protected void getLikeList(String topicId, String lastId, boolean isGetNextPage) {
		try {
			// When attr is "19" no request is sent. A null result is passed on, so the refresh
			// only completes and the list is left as it was.
			afterGetLikeList("19".equals(attr) ? null : topicService.getLikeList(topicId, lastId), isGetNextPage);
		} catch (ServiceException e) {
			afterGetLikeList(null, isGetNextPage);
			e.printStackTrace();
		}
	}

	@Override
	protected void initViews() {
		topicService = new TopicService(getApplicationContext());
		topicId = getIntent().getStringExtra("topicid");
		attr = getIntent().getStringExtra("attr");
		userListView.setRefreshing();
	}

	@Override
	protected void onListRefresh() {
		// A refresh sends an empty lastId to ask for the first entries.
		getLikeList(topicId, "", false);
	}

	@Override
	protected void getNextPage(LikeItem item) {
		// Continues after the given item by sending its id, and the rows are added to the list.
		getLikeList(topicId, item.id, true);
	}
	
}
