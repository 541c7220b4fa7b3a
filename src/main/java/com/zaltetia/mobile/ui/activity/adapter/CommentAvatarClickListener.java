package com.zaltetia.mobile.ui.activity.adapter;

import android.content.Intent;
import android.view.View;

import com.zaltetia.mobile.biz.life.res.StoreComment;
import com.zaltetia.mobile.ui.bbs.person.OtherIndexActivity_;

/**
 * Avatar of a store comment: opens the home page of the comment's writer.
 */
class CommentAvatarClickListener implements View.OnClickListener {

    private final ActStoreCommentAdapter adapter;
    private final StoreComment comment;

    CommentAvatarClickListener(ActStoreCommentAdapter adapter, StoreComment comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, OtherIndexActivity_.class);
        intent.putExtra("userid", comment.userid);
        // The adapter's context need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(intent);
    }
}
