package com.zaltetia.mobile.ui.activity.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zaltetia.mobile.album.ScanAlbumActivity_;

import java.util.ArrayList;

/**
 * Picture grid of a store comment: opens the comment's pictures at the one tapped.
 */
class CommentImageClickListener implements AdapterView.OnItemClickListener {

    private final ActStoreCommentAdapter adapter;
    private final ArrayList<String> pics;

    CommentImageClickListener(ActStoreCommentAdapter adapter, ArrayList<String> pics) {
        this.adapter = adapter;
        this.pics = pics;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(adapter.context, ScanAlbumActivity_.class);
        intent.putExtra("curPosition", position);
        intent.putStringArrayListExtra("scanPathList", pics);
        // The adapter's context need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(intent);
    }
}
