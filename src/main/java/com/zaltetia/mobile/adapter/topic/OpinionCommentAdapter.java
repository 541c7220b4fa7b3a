package com.zaltetia.mobile.adapter.topic;

import android.content.Context;

import com.zaltetia.mobile.biz.opinion.OpinionService;
import com.zaltetia.mobile.model.res.bbs.TopicInfo;
import com.zaltetia.mobile.model.res.comment.CommentItemInfo;

/**
 * Comments of an opinion topic. A like is sent by LikeTask.
 */
public class OpinionCommentAdapter extends CommentAdapter<TopicInfo> {

    final OpinionService commentService;

    public OpinionCommentAdapter(Context context, String topicId, OpinionService commentService, Class<?> floorDetailClass) {
        super(context, topicId, commentService, floorDetailClass);
        this.commentService = commentService;
    }

    @Override
    protected void postCommentLike(ViewHolder holder, CommentItemInfo item, boolean liked) {
        new Thread(new LikeTask(this, liked, item)).start();
    }

    /**
     * Toggles an opinion like on the server. Liked comments are unliked and all others are liked. Both
     * responses are ignored.
     */
    static class LikeTask implements Runnable {
        final OpinionCommentAdapter adapter;
        final boolean isLiked;
        final CommentItemInfo commentItem;

        LikeTask(OpinionCommentAdapter adapter, boolean isLiked, CommentItemInfo commentItem)
        {
            this.adapter = adapter;
            this.isLiked = isLiked;
            this.commentItem = commentItem;
        }

        @Override
        public void run()
        {
            if (this.isLiked) {
                this.adapter.commentService.postUnlike(this.adapter.topicId, this.commentItem.cmt_id);
            } else {
                this.adapter.commentService.postLike(this.adapter.topicId, this.commentItem.cmt_id, "");
            }
        }
    }
}
