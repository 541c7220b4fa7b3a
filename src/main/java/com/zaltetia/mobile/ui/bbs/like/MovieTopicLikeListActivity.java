/*
 * Shows the users who liked a movie topic as a list that loads by page number. A refresh asks for
 * page "1", and each later load asks for the page after the one the server last reported.
 * getLikeList makes the service call off the main thread and passes the response to
 * afterGetLikeList on the UI thread, which sets the footer, the stored page and the adapter.
 */
package com.zaltetia.mobile.ui.bbs.like;

import android.widget.Toast;

import com.zaltetia.mobile.biz.movie.MovieService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.like.GetLikeListRes;
import com.zaltetia.mobile.model.res.like.LikeItem;
import com.zaltetia.mobile.ui.bbs.person.BaseCampusUserListActivity;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

@EActivity(resName = "topic_common_list")
public class MovieTopicLikeListActivity extends BaseCampusUserListActivity<LikeItem> {
	protected String topicId;
	/**
	 * Holds the last page number the server returned, as a string. It starts at "1", and each
	 * successful response overwrites it.
	 */
	protected String page = "1";
	
	protected MovieService movieService;
	
	@UiThread
	protected void afterGetLikeList(GetLikeListRes result, boolean isAddList) {
		// Runs even when result is null, so the refresh indicator always stops.
		userListView.onRefreshComplete();
		
		if (result != null) {
			if (result.errno == 0) {
				isLast = result.data.islast;
				page = result.data.page;
				// "N" in any letter case means more pages remain, so the footer loading view is
				// shown. Any other value removes it.
				if ("N".equalsIgnoreCase(isLast)) {
					userListView.addFooterLoadingView();
				} else {
					userListView.removeFooterLoadingView(false);
				}
				
				// isAddList is true for next-page loads, so rows are added, and false for a
				// refresh.
				adapter.updateListData(result.data.like_arr, isAddList);
			}
			
			else {
				toast(result.errmsg, Toast.LENGTH_SHORT);
			}
		}
	}
	
	@Background
	protected void getLikeList(String topicId, String page, boolean isGetNextPage) {
		try {
			afterGetLikeList(movieService.getMovieTopicLikes(topicId, page), isGetNextPage);
		} catch (ServiceException e) {
			// Completes the refresh with no data so the pull spinner stops, then logs the failure.
			afterGetLikeList(null, isGetNextPage);
			e.printStackTrace();
		}
	}
	
	@Override
	protected void initViews() {
		movieService = new MovieService(getApplicationContext());
		topicId = getIntent().getStringExtra("topicid");
		userListView.setRefreshing();
	}

	@Override
	protected void onListRefresh() {
		getLikeList(topicId, "1", false);
	}

	@Override
	protected void getNextPage(LikeItem item) {
		// Asks for the stored page plus one: a stored "3" requests "4". The tapped item is not
		// used.
		getLikeList(topicId, "" + (Integer.parseInt(page) + 1), true);
	}
}
