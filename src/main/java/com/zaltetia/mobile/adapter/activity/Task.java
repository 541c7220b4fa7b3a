/*
 * Runnable that posts a like for one comment, or an unlike when unlike is true, through the
 * holder's adapter and keyed by the holder's activity id.
 */
package com.zaltetia.mobile.adapter.activity;

//点赞线程
class Task implements Runnable
{
    final CommentViewHolder holder;
    final boolean unlike;
    final String commentId;

    Task(CommentViewHolder holder, boolean unlike, String commentId)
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
    		holder.adapter.postActUnLike(holder.activityId, commentId);
    	}
    	else
    	{
    		holder.adapter.postActLike(holder.activityId, commentId);
    	}     
    }
}
