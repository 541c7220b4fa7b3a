package com.zaltetia.mobile.adapter.topic;

import com.zaltetia.mobile.model.res.comment.CommentItemInfo;

/**
 * Toggles an opinion like on the server. Liked comments are unliked and all others are liked. Both
 * responses are ignored.
 */
class OpinionCommentAdapter$1 implements Runnable {
  final OpinionCommentAdapter adapter;
  final boolean isLiked;
  final CommentItemInfo commentItem;
  
  OpinionCommentAdapter$1(OpinionCommentAdapter adapter, boolean isLiked, CommentItemInfo commentItem)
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
