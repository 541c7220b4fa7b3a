/*
 * Shows the about screen: the version text, rows for checking updates, rating the app in the store
 * and the user agreement, plus a crash-info row that tapping the logo reveals. afterInflat runs
 * once the views are bound. It reads the preference store and calls initListeners, which sends the
 * tapped rows and the logo to onClick. A tap on the update row shows a progress dialog and starts
 * checkUpdateApp. Its response, or null on a ServiceException, goes to processCheckUpdateResult,
 * which dismisses the dialog and then either shows a toast or offers a download. In debug builds a
 * long press on the logo switches a stored debug flag.
 */
package com.zaltetia.mobile.ui.setting.appinfo;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.agreement.AppUserAgreement_;
import com.zaltetia.mobile.biz.login.LoginService;
import com.zaltetia.mobile.biz.preference.PreferenceStore;
import com.zaltetia.mobile.crash.CrashInfoActivity_;
import com.zaltetia.mobile.download.ApkDownloadTask;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.framework.application.CampusApplication;
import com.zaltetia.mobile.framework.config.AppConfig;
import com.zaltetia.mobile.login.update.ApkUpdateCallback;
import com.zaltetia.mobile.model.res.update.CheckVersionRes;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.common.util.AppInfoUtils;
import com.zaltetia.mobile.common.device.DeviceInfo;
import com.zaltetia.mobile.widget.TableView;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 关于
 */
@EActivity(resName = "about_layout")
public class AboutActivity extends BaseActivity implements android.view.View.OnClickListener {

    @ViewById(resName = "titlebar")
    protected TitleBar titleBar;

    @ViewById(resName = "version")
    protected TextView versionText;

    @ViewById(resName = "check_update_row")
    protected TableView checkUpdateRow;
    
    @ViewById(resName = "go_score")
    protected TableView goScoreRow;

    @ViewById(resName = "aboutLogo")
    protected ImageView logoImage;

    @ViewById(resName = "weibo_account")
    protected TableView weiboAccountRow;

    @ViewById(resName = "weixin_account")
    protected TableView weixinAccountRow;

    @ViewById(resName = "user_agreement")
    protected TableView userAgreementRow;

    @ViewById(resName = "errorTable")
    protected TableView errorTableRow;

    /**
     * Set in afterInflat before initListeners runs, because the debug long-press handler and the
     * title text both read or write it.
     */
    private PreferenceStore settingsStore;

    /**
     * logo 点击次数，超过 4 次显示错误信息入口
     */
    private int logoClickCount = 0;

    @AfterViews
    protected void afterInflat() {
        settingsStore = PreferenceStore.getInstance(CampusApplication.getInstance());
        versionText.setText("版本: Android " + AppInfoUtils.getVersionName(this));
        
        // The two account rows only display text; they get no click listener, so their arrows are
        // hidden.
        weixinAccountRow.getArrowImageView().setVisibility(View.GONE);
        weiboAccountRow.getArrowImageView().setVisibility(View.GONE);
        
        initListeners();
    }

    private void initListeners() {
        titleBar.setLeftNaviViewListener(this);
        goScoreRow.setOnClickListener(this);
        checkUpdateRow.setOnClickListener(this);
        logoImage.setOnClickListener(this);
        userAgreementRow.setOnClickListener(this);
        errorTableRow.setOnClickListener(this);

        // Only debug builds get the switch. The title shows the stored mode once, here, so after a
        // new mode is chosen it keeps the old label until the screen is created again.
        if (AppConfig.isDebug()) {
            logoImage.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    dialogHelper.alertItems("切换吧 骚年", new String[] {
                            "开发", "线上"
                    }, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Item 0 is the first entry, so choosing it stores true and choosing
                            // the second stores false.
                            settingsStore.saveBoolean("debug", which == 0);
                        }
                    }, true);
                    return false;
                }
            });

            titleBar.getTitleTextView().setText(settingsStore.getBoolean("debug") ? "开发" : "线上");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left_navi_img) {
            this.finish();
        } else if (id == R.id.check_update_row) {
            // The dialog is dismissed in processCheckUpdateResult, which checkUpdateApp calls both
            // on success and on a ServiceException.
            showProgressDialog("");
            checkUpdateApp();
        } else if (id == R.id.go_score) {
            try {  
                Intent intent = new Intent("android.intent.action.VIEW");  
                intent.setData(Uri.parse("market://details?id=" + getPackageName()));  
                startActivity(intent);  
              } catch (ActivityNotFoundException e) {  
                e.printStackTrace();  
              }  
        } else if (id == R.id.aboutLogo) {
            // Every tap schedules its own reset 10 seconds later, so the reset queued by the first
            // tap of a burst clears the count. Taps at 0, 2, 4, 6 and 8 seconds reach 5 and reveal
            // the row, while taps at 0, 3, 6, 9 and 12 seconds are cut off at 10 and never get
            // past 4. Once shown, the row stays visible.
            this.logoClickCount++;
            if (logoClickCount > 4) {
                errorTableRow.setVisibility(View.VISIBLE);
            }
            if (logoClickCount > 0) {
                logoImage.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        logoClickCount = 0;
                    }
                }, 10000);
            }
        } else if (id == R.id.errorTable) {
            startActivity(new Intent(this, CrashInfoActivity_.class));
        } else if (id == R.id.user_agreement) {
            startActivity(new Intent(this, AppUserAgreement_.class));
        }
    }

    
    /**
     * 检查更新
     */
    @Background
    protected void checkUpdateApp() {
        // Runs off the UI thread. A ServiceException is passed on as null so the result handler
        // shows the network error, while other throwables propagate out of this method.
        try {
            LoginService loginService = new LoginService(getApplicationContext());
            CheckVersionRes result = loginService.checkVesion(DeviceInfo.getVersion());
            processCheckUpdateResult(result);
        } catch (ServiceException exception) {
            processCheckUpdateResult(null);
        }
    }

    @UiThread
    protected void processCheckUpdateResult(final CheckVersionRes result) {
        // There are three outcomes. Null means the request failed. A response without data or info
        // gets only a short toast. Otherwise a dialog shows the new version and its description,
        // and pressing update starts ApkDownloadTask with the URL in info.download and a fixed
        // file name, reporting to an ApkUpdateCallback bound to this activity.
        dismissProgressDialog();
        if (result == null) {
            toast(getString(R.string.network_error), Toast.LENGTH_LONG);
        } else if (result.data == null || result.data.info == null) {
            toast(getString(R.string.new_vesion_txt), Toast.LENGTH_SHORT);
        } else {
            // result is final so the listener can still read the download URL when pressed, after
            // this method has returned.
            alert("检测到新版本:" + result.data.info.version,
                    TextUtils.isEmpty(result.data.info.desc) ? "" : result.data.info.desc, getString(R.string.update),
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            new ApkDownloadTask(getApplicationContext(), new ApkUpdateCallback(
                                    AboutActivity.this)).execute(new String[] {
                                    result.data.info.download, "black-white-campus.apk"
                            });
                        }
                    }, getString(R.string.cancel_sel), null, false);
        }
    }
}
