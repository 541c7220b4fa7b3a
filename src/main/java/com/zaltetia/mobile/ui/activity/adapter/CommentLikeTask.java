package com.zaltetia.mobile.ui.activity.adapter;

import com.zaltetia.mobile.model.res.act.ActItem;

/**
 * Runnable that toggles a like on a comment. If the comment is already liked it posts an unlike,
 * otherwise it posts a like, using the comment item id from the adapter's data, which must be an
 * ActItem.
 */
class CommentLikeTask
        implements Runnable {

	final ActCommentAdapter adapter;
	final boolean liked;

	final String commentId;

	CommentLikeTask(ActCommentAdapter actCommentAdapter, boolean liked, String commentId) {
		adapter = actCommentAdapter;
		this.liked = liked;
		this.commentId = commentId;
	}

	@Override
	public void run() {
		if (liked) {
			adapter.presenter.postActUnLike(((ActItem) adapter.data).getCommentForItemId(), commentId);
		} else {
			adapter.presenter.postActLike(((ActItem) adapter.data).getCommentForItemId(), commentId);
		}
	}
}
