/*
 * Lists the users who liked one topic, using the paged pull-to-refresh list from
 * BaseCampusUserListActivity. initViews reads the topic id from the "topicid" extra and puts the
 * list into its refreshing state. A refresh loads the first page with an empty last_id and
 * replaces the data; getNextPage passes the last item's id and appends. getLikeList is marked to
 * run in the background, and afterGetLikeList is marked to run on the UI thread.
 */
package com.zaltetia.mobile.ui.topic.like;

import android.content.Intent;
import android.widget.Toast;

import com.zaltetia.mobile.biz.topic.TopicService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.like.GetLikeListRes;
import com.zaltetia.mobile.model.res.like.LikeItem;
import com.zaltetia.mobile.ui.topic.person.BaseCampusUserListActivity;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

@EActivity(resName="topic_common_list")
public class TopicLikeListActivity extends BaseCampusUserListActivity<LikeItem> {

    /**
     * It is created in initViews, so no load may start before that.
     */
    protected TopicService topicService;
    
    private String topicId;

    @Background
    protected void getLikeList(String topicId, String last_id, boolean append) {
    	GetLikeListRes res = null;	
        try {
        	res = topicService.getLikeList(topicId, last_id);
        	// The UI callback runs on failure too, with null, so the pull-to-refresh spinner
        	// always stops before the exception is logged.
        	afterGetLikeList(res, append);
        } catch (ServiceException e) {
        	afterGetLikeList(null, append);
        	e.printStackTrace();
        }
    }
    
    /**
     * The spinner is stopped first in every case, and a null result (a failed call) changes
     * nothing else.
     */
    @UiThread
    public void afterGetLikeList(GetLikeListRes res, boolean append) {
    	listView.onRefreshComplete();
    	if (res != null) {
            if (res.errno == 0) {
            	// An islast value of "N" means more pages follow, so the loading footer is added;
            	// any other value removes it.
            	isLast = res.data.islast;
            	if ("N".equals(isLast)) {
            		listView.addFooterLoadingView();
            	} else {
            		listView.removeFooterLoadingView(false);
            	}
            	adapter.updateListData(res.data.like_arr, append);
            } else {
            	// A nonzero errno shows the server's message and keeps the current list data.
            	toast(res.errmsg, Toast.LENGTH_SHORT);
            }
        }

    }

	@Override
	protected void initViews() {
		topicService = new TopicService(getApplicationContext());
		Intent intent = getIntent();
		topicId = intent.getStringExtra("topicid");
		// Putting the list into the refreshing state is what starts the first page load here.
		listView.setRefreshing();
	}

	@Override
	protected void onListRefresh() {
		// An empty last_id asks for the first page, and append false replaces the current rows.
		getLikeList(topicId, "", false);
	}

	@Override
	protected void getNextPage(LikeItem lastItem) {
		// The last shown item's id is the paging cursor, and the new rows are appended.
		getLikeList(topicId, lastItem.id, true);
	}
}
