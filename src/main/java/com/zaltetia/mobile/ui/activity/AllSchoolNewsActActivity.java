/*
 * Shows the "校园资讯" activity list on the shared list screen of CommonActBaseActivity, loading pages
 * through activityService.getXiaoWaiActlist. The split field carries the paging offset from one
 * response to the next request and goes back to 0 on refresh.
 */
package com.zaltetia.mobile.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.zaltetia.mobile.biz.act.res.BoardListRes;
import com.zaltetia.mobile.biz.authenticate.AuthenticateService;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

import org.androidannotations.annotations.EActivity;

@EActivity(resName = "act_filter_result_layout")
public class AllSchoolNewsActActivity extends CommonActBaseActivity {

    protected int split;
    private UserDataService userDataService;
    private AuthenticateService authenticateService;

    @Override
    protected void afterViews() {
        // Both services are created before super.afterViews, so they already exist when the base
        // class sets up.
        userDataService = new UserInfoFileServiceImpl(getApplicationContext());
        authenticateService = new AuthenticateService(getApplicationContext());

        super.afterViews();
        titleBar.setTitleText("校园资讯");
        // Starts the list in its refreshing state as soon as the screen opens.
        listView.setRefreshing();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 280 with RESULT_OK refreshes the list; other results pass straight to
        // super.
        if (280 == requestCode && Activity.RESULT_OK == resultCode) {
            listView.setRefreshing();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected BoardListRes getActList(String splitTag, boolean isRefresh) {
        // Example: a refresh sends split "0"; if the response carries split 20, updateResponseData
        // stores it and the next non-refresh load sends "20".
        if (isRefresh) {
            split = 0;
        }
        return activityService.getXiaoWaiActlist("", splitTag, split + "");
    }

    @Override
    protected void updateResponseData(BoardListRes res) {
        // res.data must be non-null here; its split becomes the offset of the next page.
        split = res.data.split;
    }


}
