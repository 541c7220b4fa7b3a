package com.zaltetia.mobile.adapter.topic;

/**
 * What the like Task of a topic comment needs: the adapter that sends it and the topic id.
 */
class TopicCommentViewHolder {
    final TopicCommentAdapter adapter;
    final String topicId;

    TopicCommentViewHolder(TopicCommentAdapter adapter, String topicId) {
        this.adapter = adapter;
        this.topicId = topicId;
    }
}
