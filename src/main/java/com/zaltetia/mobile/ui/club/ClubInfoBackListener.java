package com.zaltetia.mobile.ui.club;

import android.view.View;

/**
 * Back button of the page that tells how to create a club.
 */
class ClubInfoBackListener implements View.OnClickListener {

    private final ClubInfoActivity activity;

    ClubInfoBackListener(ClubInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
