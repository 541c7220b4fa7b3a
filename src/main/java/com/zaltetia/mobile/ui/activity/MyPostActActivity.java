/*
 * Lists the current user's own activities with the list and paging of CommonActBaseActivity,
 * refreshing on open and again on resume when ActDetailActivity.actDeleted is set, which it then
 * clears.
 */
package com.zaltetia.mobile.ui.activity;

import com.zaltetia.mobile.biz.act.res.BoardListRes;

import org.androidannotations.annotations.EActivity;

@EActivity(resName = "post_actlist_layout")
public class MyPostActActivity extends CommonActBaseActivity {

    @Override
    protected void afterViews() {
        super.afterViews();
        listView.setRefreshing();
    }

    @Override
    protected BoardListRes getActList(String lastTime, boolean isRefresh) {
        return activityService.getMyActList("", lastTime);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ActDetailActivity.actDeleted) {
            listView.setRefreshing();
            ActDetailActivity.actDeleted = false;
        }
    }

}
