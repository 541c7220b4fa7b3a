package com.zaltetia.mobile.ui.comment;

import android.text.TextUtils;

import com.zaltetia.mobile.biz.act.ActivityService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.act.like.ActLikeRes;
import com.zaltetia.mobile.model.res.bbs.like.TopicLike;
import com.zaltetia.mobile.model.res.bbs.like.TopicLikeRes;
import com.zaltetia.mobile.model.res.bbs.comment.FloorItemRes;
import com.zaltetia.mobile.model.res.bbs.comment.PostCommentRes;
import com.zaltetia.mobile.model.res.comment.CmtFloorItem;
import com.zaltetia.mobile.net.FilePart;

import java.io.File;

import org.androidannotations.annotations.EActivity;

/**
 * Floor detail of a comment on an activity: the floor's replies come from, and new replies,
 * deletions and likes go to, the activity service.
 */
@EActivity(resName = "floor_detail_layout")
public class ActFloorDetailActivity extends FloorDetailActivity {

    protected ActivityService activityService;

    @Override
    protected void afterViews() {
        // Created before the base setup, which may start loading.
        activityService = new ActivityService(getApplicationContext());
        super.afterViews();
    }

    @Override
    protected FloorItemRes getCmtFloors() {
        return activityService.getActCmtFloor(commentForId, commentItem.cmt_id);
    }

    @Override
    protected void addFloorComment() {
        try {
            FilePart pic = null;
            // A picture goes along only when the path names an existing file.
            if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
                pic = new FilePart("pic.jpg", "image/jpeg", new File(imagePath));
            }
            PostCommentRes res = activityService.addComment(commentForId, commentInput.getEtContent().getText() + "",
                    clickedFloorItem == null ? commentItem.cmt_id : clickedFloorItem.cmt_id, pic);
            afterAddFloorComment(res);
        } catch (ServiceException e) {
            afterAddFloorComment(null);
            e.printStackTrace();
        }
    }

    @Override
    protected void postLikeOrUnLikeInBg(boolean liked, String commentForId, String commentItemId) {
        try {
            // The act's own like and unlike of a comment, as the act detail's comment rows send them.
            ActLikeRes res = liked ? activityService.postUnlike(commentForId, commentItemId)
                    : activityService.postLike(commentForId, commentItemId, "");
            TopicLikeRes shown = new TopicLikeRes();
            shown.errno = res.errno;
            shown.errmsg = res.errmsg;
            // An act's like carries no hidden content.
            shown.data = new TopicLike();
            afterPostLikeOrUnlike(shown, liked);
        } catch (ServiceException e) {
            afterPostLikeOrUnlike(null, liked);
            e.printStackTrace();
        }
    }

    @Override
    protected void deleteComment(CmtFloorItem item) {
        try {
            BaseResModel res = activityService.delComment(item.cmt_id);
            afterDeleteComment(res, item);
        } catch (ServiceException e) {
            afterDeleteComment(null, item);
            e.printStackTrace();
        }
    }
}
