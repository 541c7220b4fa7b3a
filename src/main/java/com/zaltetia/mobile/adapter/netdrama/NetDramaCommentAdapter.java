package com.zaltetia.mobile.adapter.netdrama;

import android.content.Context;

import com.zaltetia.mobile.adapter.topic.CommentAdapter;
import com.zaltetia.mobile.biz.netdrama.NetDramaService;
import com.zaltetia.mobile.model.res.bbs.like.TopicLikeRes;
import com.zaltetia.mobile.model.res.comment.CommentItemInfo;
import com.zaltetia.mobile.biz.netdrama.res.NetDramaItem;
import com.zaltetia.mobile.ui.comment.DramaFloorDetailActivity_;

/**
 * Comments of a web drama. A like is sent by NetDramaCommentAdapter$1; its answer is shown by
 * NetDramaCommentAdapter$2. Holds no anonymous classes: the names $1 and $2 belong to those files.
 */
public class NetDramaCommentAdapter extends CommentAdapter<NetDramaItem> {

    final NetDramaService netDramaService;

    public NetDramaCommentAdapter(Context context, String dramaId) {
        super(context, dramaId, DramaFloorDetailActivity_.class);
        netDramaService = new NetDramaService(context.getApplicationContext());
    }

    @Override
    protected void postCommentLike(ViewHolder holder, CommentItemInfo item, boolean liked) {
        new Thread(new NetDramaCommentAdapter$1(this, liked, item, holder)).start();
    }

    /**
     * Called off the UI thread with the like response; the row is updated on the UI thread.
     */
    void afterPostLike(ViewHolder holder, TopicLikeRes likeRes, CommentItemInfo item) {
        holder.likeButton.post(new NetDramaCommentAdapter$2(this, likeRes, item, holder));
    }
}
