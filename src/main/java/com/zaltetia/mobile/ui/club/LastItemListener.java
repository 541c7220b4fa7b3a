package com.zaltetia.mobile.ui.club;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * End of a club's activity list: asks for the activities after the last one shown.
 */
class LastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {

    private final ClubActivity activity;

    LastItemListener(ClubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        int count = activity.activityAdapter.getCount();
        if (count > 0) {
            activity.loadClubActList("", activity.activityAdapter.getItem(count - 1).act_id);
        }
    }
}
