/*
 * Loads and edits the reply floors under one drama comment through NetDramaService, filling in the
 * fetch, post, delete and like hooks that FloorDetailActivity declares. Each hook uses
 * netDramaService, which is null until afterViews has run. Post and delete catch ServiceException
 * and report null through the matching after-callback. The like hook passes the service result
 * straight on.
 */
package com.zaltetia.mobile.ui.comment;

import android.text.TextUtils;

import com.zaltetia.mobile.biz.netdrama.NetDramaService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.bbs.comment.FloorItemRes;
import com.zaltetia.mobile.model.res.comment.CmtFloorItem;
import com.zaltetia.mobile.net.FilePart;

import java.io.File;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;

@EActivity(resName = "floor_detail_layout")
public class DramaFloorDetailActivity extends FloorDetailActivity
{
    protected NetDramaService netDramaService;

    @Override
    protected void afterViews()
    {
        // Assigned before super.afterViews(), so any hook the parent triggers from its own
        // afterViews finds the service set.
        netDramaService = new NetDramaService(getApplicationContext());
        super.afterViews();
    }
    
    @Override
    protected FloorItemRes getCmtFloors()
    {
        return netDramaService.getNetDramaCmtFloor(commentForId, commentItem.cmt_id);
    }
    
    @Override
    protected void addFloorComment()
    {
        try
        {
            FilePart imagePart = null;
            // An image is attached only when imagePath is non-empty and names an existing file;
            // otherwise imagePart stays null and the reply posts text only. The part is always
            // sent as pic.jpg with type image/jpeg, whatever the file holds.
            if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists())
            {
                imagePart = new FilePart("pic.jpg", "image/jpeg", new File(imagePath));
            }
            afterAddFloorComment(netDramaService.addComment(commentForId, commentInput.getEtContent().getText()+"", clickedFloorItem == null ? commentItem.cmt_id : clickedFloorItem.cmt_id, "", imagePart));
        }
        catch(ServiceException e)
        {
            // A failed post still reports back, with null, so the UI step runs. The exception is
            // then logged.
            afterAddFloorComment(null);
            e.printStackTrace();
        }
    }

    @Background
    @Override
    protected void deleteComment(CmtFloorItem floorCmt)
    {
        try
        {
            afterDeleteComment(netDramaService.delCommentItemInfo(floorCmt.cmt_id), floorCmt);
        }
        catch(ServiceException e)
        {
            // Like the post path, a failure reports null and then logs the exception.
            afterDeleteComment(null, floorCmt);
            e.printStackTrace();
        }
    }
    
    @Override
    protected void postLikeOrUnLikeInBg(boolean unlike, String likeTargetId,
        String likeTargetType)
    {
        afterPostLikeOrUnlike(unlike ? netDramaService.postUnlike(likeTargetId, likeTargetType) : netDramaService.postLike(likeTargetId, likeTargetType, ""), unlike);
    }

}
