package com.zaltetia.mobile.adapter.netdrama;

import com.zaltetia.mobile.adapter.topic.TopicCommentAdapter;
import com.zaltetia.mobile.model.res.bbs.like.TopicLikeRes;
import com.zaltetia.mobile.model.res.comment.CommentItemInfo;

/**
 * Applies a like response to one comment row. It touches views, so it has to run on the UI thread.
 */
class NetDramaCommentAdapter$2 implements Runnable {
  final NetDramaCommentAdapter adapter;
  final TopicLikeRes likeRes;
  final CommentItemInfo commentItem;
  final TopicCommentAdapter.ViewHolder holder;
  
  NetDramaCommentAdapter$2(NetDramaCommentAdapter adapter, TopicLikeRes likeRes, CommentItemInfo commentItem, TopicCommentAdapter.ViewHolder holder)
  {
    this.adapter = adapter;
    this.likeRes = likeRes;
    this.commentItem = commentItem;
    this.holder = holder;
  }
  
  @Override
  public void run()
  {
    // A null response or a nonzero errno changes nothing. On success the hidden text is stored on
    // the item; if the row still shows that item, the text is shown and the like button disabled.
    if ((this.likeRes != null) && (this.likeRes.errno == 0))
    {
      this.commentItem.hidecontent = this.likeRes.data.hidecontent;
      // The row may show another comment by now.
      if (this.holder.boundItem == this.commentItem)
      {
        this.holder.likeButton.setEnabled(false);
        this.holder.hideContentText.setText(this.likeRes.data.hidecontent);
      }
    }
  }
}
