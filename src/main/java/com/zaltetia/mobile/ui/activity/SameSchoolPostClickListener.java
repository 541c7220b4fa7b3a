package com.zaltetia.mobile.ui.activity;

import android.view.View;

/**
 * Post button of the school notice list: posting starts with the authentication check.
 */
class SameSchoolPostClickListener implements View.OnClickListener {

    private final SameSchoolActActivity activity;

    SameSchoolPostClickListener(SameSchoolActActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.authenticate();
    }
}
