package com.zaltetia.mobile.ui.club;

import android.content.Intent;

import com.zaltetia.mobile.model.res.act.ActInfo;
import com.zaltetia.mobile.ui.activity.ActDetailActivity_;
import com.zaltetia.mobile.ui.activity.listener.ActHotViewListener;

/**
 * Activity row of a club page: opens the activity.
 */
class ClubActListener implements ActHotViewListener {

    private final ClubActivity activity;

    ClubActListener(ClubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(ActInfo info) {
        Intent intent = new Intent(activity, ActDetailActivity_.class);
        intent.putExtra("bbsInfo", info);
        activity.startActivity(intent);
    }
}
