package com.zaltetia.mobile.ui.friends.adapter;

import android.content.Context;

import com.zaltetia.mobile.adapter.topic.CommentAdapter;
import com.zaltetia.mobile.biz.socialize.SocializeService;
import com.zaltetia.mobile.biz.socialize.res.SocializeItem;
import com.zaltetia.mobile.model.res.comment.CommentItemInfo;
import com.zaltetia.mobile.ui.comment.SocializeFloorDetailActivity_;

/**
 * Comments of a friends post. A like is sent by SocializeCommentAdapter$1. Holds no anonymous
 * classes: the name $1 belongs to that file.
 */
public class SocializeCommentAdapter extends CommentAdapter<SocializeItem> {

    final SocializeService commentService;
    /**
     * Id of the post the comments belong to.
     */
    final String commentItem;

    public SocializeCommentAdapter(Context context, String socialId) {
        super(context, socialId, SocializeFloorDetailActivity_.class);
        this.commentItem = socialId;
        commentService = new SocializeService(context.getApplicationContext());
    }

    @Override
    protected void postCommentLike(ViewHolder holder, CommentItemInfo item, boolean liked) {
        new Thread(new SocializeCommentAdapter$1(this, liked, item)).start();
    }
}
