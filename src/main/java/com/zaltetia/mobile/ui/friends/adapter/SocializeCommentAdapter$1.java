package com.zaltetia.mobile.ui.friends.adapter;

import com.zaltetia.mobile.model.res.comment.CommentItemInfo;

/**
 * Toggles one comment on the adapter's commentItem: a liked comment is unliked, otherwise it is
 * liked.
 */
class SocializeCommentAdapter$1 implements Runnable {
    final SocializeCommentAdapter this$1;
    final boolean val$liked;
    final CommentItemInfo val$commentInfo;

    SocializeCommentAdapter$1(SocializeCommentAdapter this$1, boolean z, CommentItemInfo commentItemInfo) {
        this.this$1 = this$1;
        this.val$liked = z;
        this.val$commentInfo = commentItemInfo;
    }

    @Override
    public void run() {
        if (this.val$liked) {
            this.this$1.commentService.postUnlike(this.this$1.commentItem, this.val$commentInfo.cmt_id);
            return;
        }
        this.this$1.commentService.postLike(this.this$1.commentItem, this.val$commentInfo.cmt_id);
    }
}
