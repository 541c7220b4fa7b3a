package com.zaltetia.mobile.adapter.movie;

import android.content.Context;

import com.zaltetia.mobile.adapter.topic.CommentAdapter;
import com.zaltetia.mobile.biz.movie.MovieService;
import com.zaltetia.mobile.model.res.bbs.MovieInfo;
import com.zaltetia.mobile.model.res.comment.CommentItemInfo;

/**
 * Comments of a movie. A like is sent by Task.
 */
public class MovieCommentAdapter extends CommentAdapter<MovieInfo> {

    public MovieCommentAdapter(Context context, String movieId, MovieService movieService, Class<?> floorDetailClass) {
        super(context, movieId, movieService, floorDetailClass);
    }

    @Override
    protected void postCommentLike(ViewHolder holder, CommentItemInfo item, boolean liked) {
        new Thread(new Task(new MovieCommentViewHolder(this, topicId), liked, item.cmt_id)).start();
    }
}
