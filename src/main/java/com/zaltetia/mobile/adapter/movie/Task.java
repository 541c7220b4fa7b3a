/*
 * Runnable that posts a like for one movie comment, or an unlike when unlike is true, through the
 * holder's adapter and keyed by the holder's movie id.
 */
package com.zaltetia.mobile.adapter.movie;

//点赞线程
class Task implements Runnable
{
    final MovieCommentViewHolder holder;
    final boolean unlike;
    final String commentId;

    Task(MovieCommentViewHolder holder, boolean unlike, String commentId)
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
    		holder.adapter.postUnlike(holder.movieId, commentId);
    	}
    	else
    	{
    		holder.adapter.postLike(holder.movieId, commentId, "");
    	}     
    }
}
