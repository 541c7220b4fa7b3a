/*
 * Runnable that posts a like for one topic comment, or an unlike when unlike is true, through the
 * holder's adapter and topic id; the like call also gets an empty third argument.
 */
package com.zaltetia.mobile.adapter.topic;

//点赞线程
class Task implements Runnable
{
    final TopicCommentViewHolder holder;
    final boolean unlike;
    final String commentId;

    Task(TopicCommentViewHolder holder, boolean unlike, String commentId)
    {
    this.holder = holder;
    this.unlike = unlike;
    this.commentId = commentId;
    }

    @Override
    public void run()
    {
        if (unlike)
    	{
    		holder.adapter.postUnlike(holder.topicId, commentId);
    	}
    	else
    	{
    		holder.adapter.postLike(holder.topicId, commentId, "");
    	}
             
    }
}
