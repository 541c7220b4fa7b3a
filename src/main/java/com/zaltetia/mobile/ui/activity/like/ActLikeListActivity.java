/*
 * Lists the users who liked one activity by reusing the like-list screen it extends and swapping
 * in an activity-specific fetch. initViews reads the activity id from the intent and starts a
 * refresh. A refresh fetches from the start with an empty last id, and a next-page request passes
 * the id of the last shown item as a cursor. The result, or null after a service error, goes to
 * afterGetLikeList.
 */
package com.zaltetia.mobile.ui.activity.like;

import android.util.Log;

import com.zaltetia.mobile.biz.act.ActivityService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.like.LikeItem;
import com.zaltetia.mobile.ui.bbs.like.TopicLikeListActivity;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;

/**
 * 活动点赞用户列表
 */
@EActivity(resName = "topic_common_list")
public class ActLikeListActivity extends TopicLikeListActivity {
    @Override
    protected void onListRefresh() {
        getLikeList(actId, "", false);
    }

    @Override
    protected void getNextPage(LikeItem lastItem) {
        // lastItem must be non-null, because its id marks where the next page begins.
        getLikeList(actId, lastItem.id, true);
    }

    @Override
    @Background
    protected void getLikeList(String objId, String lastId, boolean hasNext) {
        try {
            afterGetLikeList(activityService.getActLikes(objId, lastId), hasNext);
        } catch (ServiceException e) {
            // still finish the list refresh, then log the error
            afterGetLikeList(null, hasNext);
            Log.w("ActLikeListActivity", "getActLikes failed", e);
        }
    }

    @Override
    protected void initViews() {
        activityService = new ActivityService(getApplicationContext());

        // The activity id is read before the refresh below starts, because the fetch uses it.
        actId = getIntent().getStringExtra("act_id");

        userListView.setRefreshing();
    }

    private String actId;
    protected ActivityService activityService;
}
