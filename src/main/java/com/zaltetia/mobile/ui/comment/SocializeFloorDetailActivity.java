/*
 * Shows and edits the reply floors under one socialize comment, mapping the fetch, post, delete
 * and like hooks of FloorDetailActivity onto SocializeService. afterViews builds the service
 * before handing over to the parent, and every hook uses it, so none can run earlier. Post and
 * delete turn a ServiceException into a null result for the matching after-callback. The like hook
 * passes the service result through unchanged.
 */
package com.zaltetia.mobile.ui.comment;

import android.text.TextUtils;

import com.zaltetia.mobile.biz.socialize.SocializeService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.bbs.comment.FloorItemRes;
import com.zaltetia.mobile.model.res.comment.CmtFloorItem;
import com.zaltetia.mobile.net.FilePart;

import java.io.File;

import org.androidannotations.annotations.EActivity;

@EActivity(resName = "floor_detail_layout")
public class SocializeFloorDetailActivity extends FloorDetailActivity
{
    protected SocializeService socializeService;

    @Override
    protected void afterViews()
    {
        socializeService = new SocializeService(getApplicationContext());
        super.afterViews();
    }

    @Override
    protected FloorItemRes getCmtFloors()
    {
        // Floors are looked up by commentForId and the top comment's cmt_id.
        return socializeService.getSocializeCmtFloorList(commentForId, commentItem.cmt_id);
    }

    @Override
    protected void deleteComment(CmtFloorItem floorCmt)
    {
        try
        {
            // The delete sends commentForId together with the floor's cmt_id.
            afterDeleteComment(socializeService.socializeCmtDel(commentForId, floorCmt.cmt_id), floorCmt);
        }
        catch(ServiceException e)
        {
            afterDeleteComment(null, floorCmt);
            e.printStackTrace();
        }
    }
    
    @Override
    protected void addFloorComment()
    {
        try
        {
            FilePart imagePart = null;
            // The image is attached only for a non-empty path to an existing file, always as
            // pic.jpg with type image/jpeg; otherwise null goes out and the reply is text only.
            if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists())
            {
                imagePart = new FilePart("pic.jpg", "image/jpeg", new File(imagePath));
            }
            // The reply goes to clickedFloorItem if one is set, and to the top comment otherwise.
            afterAddFloorComment(socializeService.addComment(commentForId, commentInput.getEtContent().getText()+"", clickedFloorItem == null ? commentItem.cmt_id : clickedFloorItem.cmt_id, imagePart));
        }
        catch(ServiceException e)
        {
            // A failed post still reports back, with null, so the UI step runs. The exception is
            // then logged.
            afterAddFloorComment(null);
            e.printStackTrace();
        }
    }

    @Override
    protected void postLikeOrUnLikeInBg(boolean unlike, String likeTargetId,
        String likeTargetType)
    {
        // Unlike the drama version, postLike takes only the target id and type here.
        afterPostLikeOrUnlike(unlike ? socializeService.postUnlike(likeTargetId, likeTargetType) : socializeService.postLike(likeTargetId, likeTargetType), unlike);
    }
}
