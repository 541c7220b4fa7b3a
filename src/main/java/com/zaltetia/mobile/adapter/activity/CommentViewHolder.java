package com.zaltetia.mobile.adapter.activity;

/**
 * What the like Task of an activity comment needs: the adapter that sends it and the activity id.
 */
class CommentViewHolder {
    final ActCommentAdapter adapter;
    final String activityId;

    CommentViewHolder(ActCommentAdapter adapter, String activityId) {
        this.adapter = adapter;
        this.activityId = activityId;
    }
}
