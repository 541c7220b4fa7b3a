package com.zaltetia.mobile.ui.club;

import android.view.View;

/**
 * Back button of the club description page.
 */
class ClubDesBackListener implements View.OnClickListener {

    private final ClubDesActivity activity;

    ClubDesBackListener(ClubDesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
