package com.zaltetia.mobile.ui.netmovie.adapter;

import android.content.Intent;
import android.view.View;

import com.zaltetia.mobile.ui.netmovie.SubscribeListActivity_;

/**
 * "更多 >" of the "我的订阅" header: opens the list of all subscribed dramas.
 */
class HeaderMoreClickListener implements View.OnClickListener {

    private final NetMovieListAdapter adapter;

    HeaderMoreClickListener(NetMovieListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, SubscribeListActivity_.class);
        // The adapter's context need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(intent);
    }
}
