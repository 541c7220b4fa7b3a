package com.zaltetia.mobile.ui.club;

import android.content.DialogInterface;

/**
 * Menu of a club page; its only entry (0) shares the club.
 */
class ShareMenuListener implements DialogInterface.OnClickListener {

    private final ClubActivity activity;

    ShareMenuListener(ClubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            activity.openShareDialogNew(activity.prepareShareData());
        }
    }
}
