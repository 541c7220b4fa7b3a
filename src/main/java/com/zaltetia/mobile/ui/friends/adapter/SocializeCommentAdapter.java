package com.zaltetia.mobile.ui.friends.adapter;

import android.content.Context;

import com.zaltetia.mobile.adapter.topic.CommentAdapter;
import com.zaltetia.mobile.biz.socialize.SocializeService;
import com.zaltetia.mobile.biz.socialize.res.SocializeItem;
import com.zaltetia.mobile.model.res.comment.CommentItemInfo;
import com.zaltetia.mobile.ui.comment.SocializeFloorDetailActivity_;

/**
 * Comments of a friends post. A like is sent by LikeTask.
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
        new Thread(new LikeTask(this, liked, item)).start();
    }

    /**
     * Toggles one comment on the adapter's commentItem: a liked comment is unliked, otherwise it is
     * liked.
     */
    static class LikeTask implements Runnable {
        final SocializeCommentAdapter adapter;
        final boolean liked;
        final CommentItemInfo commentInfo;

        LikeTask(SocializeCommentAdapter adapter, boolean liked, CommentItemInfo commentInfo) {
            this.adapter = adapter;
            this.liked = liked;
            this.commentInfo = commentInfo;
        }

        @Override
        public void run() {
            if (this.liked) {
                this.adapter.commentService.postUnlike(this.adapter.commentItem, this.commentInfo.cmt_id);
                return;
            }
            this.adapter.commentService.postLike(this.adapter.commentItem, this.commentInfo.cmt_id);
        }
    }
}
