/*
 * Runs the shared activity list in school mode with its own title and list source. afterViews
 * builds the services before the base setup, adds a post button and starts a refresh. The post
 * button leads to authenticate, which opens the post screen at once or first asks the server for
 * the verify status off the UI thread. A successful post returns under request code 280 and
 * refreshes the list. Each response's split value is kept and sent with the next list request.
 */
package com.zaltetia.mobile.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.act.res.BoardListRes;
import com.zaltetia.mobile.biz.authenticate.AuthenticateService;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusData;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusRes;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

@EActivity(resName = "act_filter_result_layout")
public class SameSchoolActActivity extends CommonActBaseActivity {
    private UserDataService userDataService;
    private AuthenticateService authenticateService;

    @Override
    protected void afterViews() {
        userDataService = new UserInfoFileServiceImpl(getApplicationContext());
        authenticateService = new AuthenticateService(getApplicationContext());

        // Set before super.afterViews so the base setup already sees school mode.
        schoolMode = true;
        super.afterViews();
        titleBar.setTitleText("校内公告");
        actAdapter.inSchool = true;
        titleBar.setRightNaviIcon(R.drawable.icon_post);
        titleBar.getRightNaviView().setOnClickListener(new SameSchoolPostClickListener(this));
        listView.setRefreshing();
    }

    public void authenticate() {
        AuthenticateStatusData authenticateStatus = userDataService.getUserInfo().user_status;
        // Only a user flagged new whose cached verify_status is not 1 goes to the server; a null
        // status or a user not flagged new opens the post screen directly.
        if (authenticateStatus == null || authenticateStatus.is_new) {
            if (authenticateStatus == null || authenticateStatus.verify_status == 1) {
                startPostActivity();
            } else {
                showProgressDialog("");
                getVerifyStatus("1");
            }
        } else {
            startPostActivity();
        }
    }

    private void startPostActivity() {
        Intent intent = new Intent(this, PostActActivity_.class);
        this.startActivityForResult(intent, 280);
    }

    @Background
    protected void getVerifyStatus(String verify_type)
    {
        try {
            AuthenticateStatusRes result = authenticateService.getVerifyStatus(verify_type);
            // On a ServiceException null is passed on, so the progress dialog is still dismissed.
            afterGetVerifyStatus(result);
        } catch (ServiceException e) {
            afterGetVerifyStatus(null);
            e.printStackTrace();
        }
    }

    @UiThread
    protected void afterGetVerifyStatus(AuthenticateStatusRes result)
    {
        dismissProgressDialog();
        if(result != null) {
            if (result.errno == 0) {
                // Status 0 or 2 goes through authenticateUser, status 1 opens the post screen, and
                // any other status does nothing more.
                if (result.data.verify_status == 2 || result.data.verify_status == 0) {
                    authenticateUser(result.data, false, null);
                } else if (result.data.verify_status == 1) {
                    startPostActivity();
                }
            } else {
                toast(result.errmsg, Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 280 is the request code used by startPostActivity; other codes still reach super.
        if(requestCode == 280) {
            if(resultCode == Activity.RESULT_OK) {
                listView.setRefreshing();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stays 0 until a response arrives, so the first request sends "0".
     */
    int split;
    @Override
    protected BoardListRes getActList(String last, boolean isRefresh) {
        return activityService.getXiaoNeiActlist(last, "" + split);
    }

    @Override
    protected void initViewListeners() {
        super.initViewListeners();
        listView.setOnRefreshListener(new SameSchoolRefreshListener(this));
    }

    @Override
    protected void updateResponseData(BoardListRes result) {
        // Replaced by each response handed here, so the next getActList call sends the latest
        // value.
        split = result.data.split;
    }
}
