/*
 * Movie variant of the floor detail screen that keeps the inherited screen but sends loading,
 * replying and liking through MovieService. afterViews creates the service before calling the
 * superclass, so it is set before the parent's setup runs.
 */
package com.zaltetia.mobile.ui.comment;

import android.text.TextUtils;

import com.zaltetia.mobile.biz.movie.MovieService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.net.FilePart;
import com.zaltetia.mobile.model.res.bbs.comment.FloorItemRes;
import com.zaltetia.mobile.model.res.bbs.comment.PostCommentRes;
import com.zaltetia.mobile.model.res.bbs.like.TopicLikeRes;

import java.io.File;

import org.androidannotations.annotations.EActivity;

@EActivity(resName = "floor_detail_layout")
public class MovieFloorDetailActivity extends FloorDetailActivity {

    protected MovieService movieService;

    @Override
    protected void afterViews() {
        movieService = new MovieService(getApplicationContext());
        super.afterViews();
    }

    @Override
    protected FloorItemRes getCmtFloors() {
        // Floors are fetched for commentForId together with the top comment's id.
        return movieService.getMovieCmtFloor(commentForId, commentItem.cmt_id);
    }

    @Override
    protected void addFloorComment() {
        try {
            FilePart pic = null;
            // The picture is attached only when a path is set and the file still exists on disk.
            if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
                pic = new FilePart("pic.jpg", "image/jpeg",  new File(imagePath));
            }
            // Replies to the clicked floor item if there is one, otherwise to the top comment;
            // appending "" turns the input text into a String.
            PostCommentRes res = movieService.addComment(commentForId,
                    clickedFloorItem == null ? commentItem.cmt_id : clickedFloorItem.cmt_id, commentInput.getEtContent().getText() + "", pic);
            afterAddFloorComment(res);
        } catch (ServiceException e) {
            // The callback still runs with null so the screen can react to the failure, and then
            // the exception is logged.
            afterAddFloorComment(null);
            e.printStackTrace();
        }
    }

    @Override
    protected void postLikeOrUnLikeInBg(boolean unlike, String id, String secondId) {
        TopicLikeRes response;
        // unlike selects postUnlike; a like passes an empty third argument. Either response goes
        // straight to afterPostLikeOrUnlike.
        if (unlike) {
            response = movieService.postUnlike(id, secondId);
        } else {
            response = movieService.postLike(id, secondId, "");
        }
        afterPostLikeOrUnlike(response, unlike);
    }
}
