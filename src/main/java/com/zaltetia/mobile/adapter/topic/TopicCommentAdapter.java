package com.zaltetia.mobile.adapter.topic;

import android.content.Context;

import com.zaltetia.mobile.biz.topic.TopicService;
import com.zaltetia.mobile.model.res.bbs.TopicInfo;
import com.zaltetia.mobile.model.res.comment.CommentItemInfo;

/**
 * Comments of a topic. A like is sent by Task.
 */
public class TopicCommentAdapter extends CommentAdapter<TopicInfo> {

    public TopicCommentAdapter(Context context, String topicId, TopicService topicService, Class<?> floorDetailClass) {
        super(context, topicId, topicService, floorDetailClass);
    }

    @Override
    protected void postCommentLike(ViewHolder holder, CommentItemInfo item, boolean liked) {
        new Thread(new Task(new TopicCommentViewHolder(this, topicId), liked, item.cmt_id)).start();
    }
}
