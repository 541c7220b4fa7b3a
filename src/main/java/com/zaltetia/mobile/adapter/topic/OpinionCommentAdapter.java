package com.zaltetia.mobile.adapter.topic;

import android.content.Context;

import com.zaltetia.mobile.biz.opinion.OpinionService;
import com.zaltetia.mobile.model.res.bbs.TopicInfo;
import com.zaltetia.mobile.model.res.comment.CommentItemInfo;

/**
 * Comments of an opinion topic. A like is sent by OpinionCommentAdapter$1. Holds no anonymous
 * classes: the name $1 belongs to that file.
 */
public class OpinionCommentAdapter extends CommentAdapter<TopicInfo> {

    final OpinionService commentService;

    public OpinionCommentAdapter(Context context, String topicId, OpinionService commentService, Class<?> floorDetailClass) {
        super(context, topicId, commentService, floorDetailClass);
        this.commentService = commentService;
    }

    @Override
    protected void postCommentLike(ViewHolder holder, CommentItemInfo item, boolean liked) {
        new Thread(new OpinionCommentAdapter$1(this, liked, item)).start();
    }
}
