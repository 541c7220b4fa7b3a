package com.zaltetia.mobile.adapter.netdrama;

import android.content.Context;

import com.zaltetia.mobile.adapter.topic.CommentAdapter;
import com.zaltetia.mobile.biz.netdrama.NetDramaService;
import com.zaltetia.mobile.model.res.bbs.like.TopicLikeRes;
import com.zaltetia.mobile.model.res.comment.CommentItemInfo;
import com.zaltetia.mobile.biz.netdrama.res.NetDramaItem;
import com.zaltetia.mobile.ui.comment.DramaFloorDetailActivity_;
import com.zaltetia.mobile.adapter.topic.TopicCommentAdapter;

/**
 * Comments of a web drama. A like is sent by PostLikeTask; its answer is shown by ShowLikeTask.
 */
public class NetDramaCommentAdapter extends CommentAdapter<NetDramaItem> {

    final NetDramaService netDramaService;

    public NetDramaCommentAdapter(Context context, String dramaId) {
        super(context, dramaId, DramaFloorDetailActivity_.class);
        netDramaService = new NetDramaService(context.getApplicationContext());
    }

    @Override
    protected void postCommentLike(ViewHolder holder, CommentItemInfo item, boolean liked) {
        new Thread(new PostLikeTask(this, liked, item, holder)).start();
    }

    /**
     * Called off the UI thread with the like response; the row is updated on the UI thread.
     */
    void afterPostLike(ViewHolder holder, TopicLikeRes likeRes, CommentItemInfo item) {
        holder.likeButton.post(new ShowLikeTask(this, likeRes, item, holder));
    }

    /**
     * Flips the like state of one comment on the server.
     */
    static class PostLikeTask implements Runnable {
        final NetDramaCommentAdapter adapter;
        final boolean isLiked;
        final CommentItemInfo commentItem;
        final TopicCommentAdapter.ViewHolder holder;

        PostLikeTask(NetDramaCommentAdapter adapter, boolean isLiked, CommentItemInfo commentItem, TopicCommentAdapter.ViewHolder holder)
        {
            this.adapter = adapter;
            this.isLiked = isLiked;
            this.commentItem = commentItem;
            this.holder = holder;
        }

        @Override
        public void run()
        {
            // isLiked is the state before the tap. The unlike response is not used.
            if (this.isLiked) {
                this.adapter.netDramaService.postUnlike(this.adapter.topicId, this.commentItem.cmt_id);
            } else {
                // Likes with an empty rose value and hands the response to afterPostLike.
                this.adapter.afterPostLike(this.holder, this.adapter.netDramaService.postLike(this.adapter.topicId, this.commentItem.cmt_id, ""), this.commentItem);
            }
        }
    }

    /**
     * Applies a like response to one comment row. It touches views, so it has to run on the UI thread.
     */
    static class ShowLikeTask implements Runnable {
        final NetDramaCommentAdapter adapter;
        final TopicLikeRes likeRes;
        final CommentItemInfo commentItem;
        final TopicCommentAdapter.ViewHolder holder;

        ShowLikeTask(NetDramaCommentAdapter adapter, TopicLikeRes likeRes, CommentItemInfo commentItem, TopicCommentAdapter.ViewHolder holder)
        {
            this.adapter = adapter;
            this.likeRes = likeRes;
            this.commentItem = commentItem;
            this.holder = holder;
        }

        @Override
        public void run()
        {
            // A null response or a nonzero errno changes nothing. On success the hidden text is stored on
            // the item; if the row still shows that item, the text is shown and the like button disabled.
            if ((this.likeRes != null) && (this.likeRes.errno == 0))
            {
                this.commentItem.hidecontent = this.likeRes.data.hidecontent;
                // The row may show another comment by now.
                if (this.holder.boundItem == this.commentItem)
                {
                    this.holder.likeButton.setEnabled(false);
                    this.holder.hideContentText.setText(this.likeRes.data.hidecontent);
                }
            }
        }
    }
}
