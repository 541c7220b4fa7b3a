/*
 * Reuses the all-school activity list screen, setting its own title and fetching items with
 * getXiaoWaiActlist, passing the fixed argument "14", the paging cursor last and the inherited
 * split.
 */
package com.zaltetia.mobile.ui.activity;

import com.zaltetia.mobile.biz.act.res.BoardListRes;

import org.androidannotations.annotations.EActivity;

@EActivity(resName = "act_filter_result_layout")
public class ActMoreLifeActivity extends AllSchoolNewsActActivity {


    @Override
    protected void afterViews() {
        super.afterViews();
        titleBar.setTitleText("潮生活");
    }

    @Override
    protected BoardListRes getActList(String last,boolean isRefresh){
        return activityService.getXiaoWaiActlist("14",last,"" + split);
    }
}
