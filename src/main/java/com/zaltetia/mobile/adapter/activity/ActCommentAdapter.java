package com.zaltetia.mobile.adapter.activity;

import android.content.Context;

import com.zaltetia.mobile.adapter.topic.CommentAdapter;
import com.zaltetia.mobile.biz.act.ActivityService;
import com.zaltetia.mobile.model.res.act.ActInfo;
import com.zaltetia.mobile.model.res.comment.CommentItemInfo;

/**
 * Comments of an activity. A like is sent by Task.
 */
public class ActCommentAdapter extends CommentAdapter<ActInfo> {

    private final ActivityService activityService;

    public ActCommentAdapter(Context context, String activityId, ActivityService activityService, Class<?> floorDetailClass) {
        super(context, activityId, activityService, floorDetailClass);
        this.activityService = activityService;
    }

    @Override
    protected void postCommentLike(ViewHolder holder, CommentItemInfo item, boolean liked) {
        new Thread(new Task(new CommentViewHolder(this, topicId), liked, item.cmt_id)).start();
    }

    void postActLike(String activityId, String commentId) {
        activityService.postLike(activityId, commentId, "");
    }

    void postActUnLike(String activityId, String commentId) {
        activityService.postUnlike(activityId, commentId);
    }
}
