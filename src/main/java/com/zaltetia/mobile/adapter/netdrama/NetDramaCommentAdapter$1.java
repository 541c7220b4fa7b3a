package com.zaltetia.mobile.adapter.netdrama;

import com.zaltetia.mobile.adapter.topic.TopicCommentAdapter;
import com.zaltetia.mobile.model.res.comment.CommentItemInfo;

/**
 * Flips the like state of one comment on the server.
 */
class NetDramaCommentAdapter$1 implements Runnable {
  final NetDramaCommentAdapter adapter;
  final boolean isLiked;
  final CommentItemInfo commentItem;
  final TopicCommentAdapter.ViewHolder holder;
  
  NetDramaCommentAdapter$1(NetDramaCommentAdapter adapter, boolean isLiked, CommentItemInfo commentItem, TopicCommentAdapter.ViewHolder holder)
  {
    this.adapter = adapter;
    this.isLiked = isLiked;
    this.commentItem = commentItem;
    this.holder = holder;
  }
  
  @Override
  public void run()
  {
    // isLiked is the state before the tap. The unlike response is not used.
    if (this.isLiked) {
      this.adapter.netDramaService.postUnlike(this.adapter.topicId, this.commentItem.cmt_id);
    } else {
      // Likes with an empty rose value and hands the response to afterPostLike.
      this.adapter.afterPostLike(this.holder, this.adapter.netDramaService.postLike(this.adapter.topicId, this.commentItem.cmt_id, ""), this.commentItem);
    }
  }
}
