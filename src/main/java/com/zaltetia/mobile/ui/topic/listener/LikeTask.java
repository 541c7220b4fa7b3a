/*
 * Sends a like or unlike for the owner's topic from whatever thread runs this task. Any non-null
 * response is then posted through the anchor view as a ShowLikeResultTask, so the result is
 * reported on the UI thread.
 */
package com.zaltetia.mobile.ui.topic.listener;

import android.view.View;

import com.zaltetia.mobile.biz.topic.TopicService;
import com.zaltetia.mobile.model.res.topic.like.TopicLikeRes;

class LikeTask
  implements Runnable
{
  final TopicOperateState owner;
  final boolean unlike;
  final String source;
  final View anchor;

  LikeTask(TopicOperateState owner, boolean unlike, String source, View anchor)
  {
    this.owner = owner;
    this.unlike = unlike;
    this.source = source;
    this.anchor = anchor;
  }

  public void run()
  {
    TopicService topicService = new TopicService(this.owner.context);
    TopicLikeRes likeRes;
    // The topic id is sent as a string; only the like call passes the source along.
    if (this.unlike)
      likeRes = topicService.postUnlike("" + this.owner.topic.topic_id, "");
    else
      likeRes = topicService.postLike("" + this.owner.topic.topic_id, "", this.source);
    if (likeRes != null)
      this.anchor.post(new ShowLikeResultTask(this, likeRes));
  }
}
