package com.zaltetia.mobile.ui.bbs.listener;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.zaltetia.mobile.model.res.bbs.MovieInfo;
import com.zaltetia.mobile.ui.bbs.view.MarkableItemView;
import com.zaltetia.mobile.biz.movie.MovieService;
import com.zaltetia.mobile.model.res.bbs.like.TopicLikeRes;

/**
 * Like button of a movie row: the same as for a topic, but the request goes to the movie service
 * (MovieLikeTask).
 */
public class MovieItemOperateListener extends BBSItemOperateListener<MovieInfo> {

    public MovieItemOperateListener(MovieInfo item, Context context, MarkableItemView<MovieInfo> itemView) {
        super(item, context, itemView);
    }

    @Override
    protected void startLikeTask(boolean unlike, String likeType, View view) {
        new Thread(new MovieLikeTask(this, unlike, likeType, view)).start();
    }

    /**
     * Sends a like or unlike for the listener's movie item, then reports the outcome on the view's
     * thread.
     */
    static class MovieLikeTask implements Runnable {

        final MovieItemOperateListener owner;
        final View view;
        final boolean unlike;
        final String likeType;

        MovieLikeTask(MovieItemOperateListener listener, boolean unlike, String likeType, View view) {
            owner = listener; 
            this.unlike = unlike; 
            this.likeType = likeType; 
            this.view = view;
        }

        @Override
        public void run() {
            // The service call runs on whichever thread executes run(), so callers must not run this
            // on the UI thread.
            MovieService service = new MovieService(owner.context);
            final TopicLikeRes res;
            if (unlike) {
                res = service.postUnlike("" + owner.item.getForItemId(), "");
            } else {
                res = service.postLike("" + owner.item.getForItemId(), "", likeType);
            }
            // A null response shows nothing.
            if(res != null) view.post(new Runnable() {

                    @Override
                    public void run() {
                    	// Only a successful unlike gets a toast; a successful like and errno 1000001
                    	// stay silent; any other errno shows errmsg.
                    	if(1000001==res.errno){

               			}else if(res.errno == 0){
               				if(unlike)
                   				Toast.makeText(owner.context, "取消成功", Toast.LENGTH_SHORT).show();
               			} else {
               				Toast.makeText(owner.context, res.errmsg + "", Toast.LENGTH_SHORT).show();
               			}
                    }
                }
                );
        }
    }
}
