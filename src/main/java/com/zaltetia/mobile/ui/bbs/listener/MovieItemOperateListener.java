package com.zaltetia.mobile.ui.bbs.listener;

import android.content.Context;
import android.view.View;

import com.zaltetia.mobile.model.res.bbs.MovieInfo;
import com.zaltetia.mobile.ui.bbs.view.MarkableItemView;

/**
 * Like button of a movie row: the same as for a topic, but the request goes to the movie service
 * (MovieItemOperateListener$1). Holds no anonymous classes: $1 is the helper file beside it.
 */
public class MovieItemOperateListener extends BBSItemOperateListener<MovieInfo> {

    public MovieItemOperateListener(MovieInfo item, Context context, MarkableItemView<MovieInfo> itemView) {
        super(item, context, itemView);
    }

    @Override
    protected void startLikeTask(boolean unlike, String likeType, View view) {
        new Thread(new MovieItemOperateListener$1(this, unlike, likeType, view)).start();
    }
}
