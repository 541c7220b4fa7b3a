/*
 * Shows the daily sign-in screen. On load it fetches the sign calendar off the main thread, fills
 * a horizontal day list and two status texts, and lets the user sign in; after a sign-in it
 * advances the streak and adds the reward to the saved user info. Below the list, a WebView loads
 * a recommendation page with the session id set as a cookie. Links with the heibais scheme go to
 * the app's scheme handler, and other non-web links go to the system. todayIndex and todayNum
 * carry values from the calendar result into the sign result.
 */
package com.zaltetia.mobile.ui.sign;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.adapter.sign.SignListAdapter;
import com.zaltetia.mobile.config.url.HBCardLinks;
import com.zaltetia.mobile.biz.codec.EncodeUtil;
import com.zaltetia.mobile.biz.login.LoginService;
import com.zaltetia.mobile.biz.sign.res.SignActionRes;
import com.zaltetia.mobile.biz.sign.res.SignCalendarRes;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.common.util.AppInfoUtils;
import com.zaltetia.mobile.common.device.DeviceInfo;
import com.zaltetia.mobile.scheme.SchemeServiceImpl;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.user_sign_layout)
public class UserSignActivity extends BaseActivity implements View.OnClickListener {

    @ViewById(R.id.signListRecyclerView)
    protected RecyclerView signListView;
    @ViewById(R.id.signActionView)
    protected TextView signActionButton;
    @ViewById(R.id.signDaysView)
    protected TextView signDaysView;
    @ViewById(R.id.signTipView)
    protected TextView signTipView;
    @ViewById(R.id.signRecListWebView)
    protected WebView signRecListWebView;
    @ViewById(R.id.pageCloseView)
    protected ImageView pageCloseButton;

    private LoginService loginService;
    private UserDataService userDataService;
    private SignListAdapter signListAdapter;
    /**
     * Today's position in the calendar list and the current streak length, copied from the
     * calendar response and reused when a sign-in succeeds; both stay 0 until that response
     * arrives.
     */
    private int todayIndex, todayNum;

    @AfterViews
    protected void afterViews() {

        // The services and the adapter are created first, because setupWebView attaches the
        // adapter and the background calls use loginService.
        loginService = new LoginService(getApplicationContext());
        userDataService = new UserInfoFileServiceImpl(getApplicationContext());
        signListAdapter = new SignListAdapter();
        setupWebView();
        setWebCookies();
        bindClickListeners();

        // The dialog stays up until afterGetUserSignCalendar runs. That happens on success and on
        // a ServiceException alike, because the failure path passes null.
        showProgressDialog("");
        getUserSignCalendar();
        signRecListWebView.loadUrl(HBCardLinks.getSignRecGoodsList());
    }

    /**
     * Sets the session id as a bw_sessionid cookie for two domains, so WebView requests to them
     * carry the logged-in session; nothing is set when no user info is stored. sync writes the
     * cookies out at once instead of waiting for the periodic sync.
     */
    private void setWebCookies() {
        UserInfo info = new UserInfoFileServiceImpl(this).getUserInfo();
        if (info != null) {
            String cookieString = "bw_sessionid=" + info.session_id + "; domain=" + ".site-one.example";
            String cookieStringZaltetia = "bw_sessionid=" + info.session_id + "; domain=" + ".site-two.example";
            CookieManager.getInstance().setCookie("site-one.example", cookieString);
            CookieManager.getInstance().setCookie("site-two.example", cookieStringZaltetia);
            CookieSyncManager.getInstance().sync();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // CookieSyncManager only syncs between startSync and stopSync, so syncing follows the time
        // the screen is in the foreground.
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CookieSyncManager.getInstance().stopSync();
    }

    /**
     * Besides the WebView, this lays out the sign list as a horizontal row and attaches its
     * adapter.
     */
    private void setupWebView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        signListView.setLayoutManager(layoutManager);
        signListView.setAdapter(signListAdapter);

        CookieManager cookieManager = CookieManager.getInstance();
        // From API 21, third-party cookies are off by default and must be enabled per WebView;
        // older versions only need cookies accepted globally.
        if (Build.VERSION.SDK_INT >= 21)
            cookieManager.setAcceptThirdPartyCookies(signRecListWebView, true);
        else
            cookieManager.setAcceptCookie(true);

        WebSettings settings = signRecListWebView.getSettings();
        settings.setAllowFileAccess(true);
        // Appends the app version and the network type to the default user agent, separated by
        // slashes, so the page receives both with every request.
        settings.setUserAgentString(settings.getUserAgentString() + "/zaltetia/" + AppInfoUtils.getVersionName(getApplicationContext()) + "/" + AppInfoUtils.getDeviceNetWork(getApplicationContext()));
        settings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes each load go to the network, so the list is always fetched fresh.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);

        // Downloads are handed to any app that handles ACTION_VIEW for the URL; if none exists,
        // the error is only logged and nothing happens.
        signRecListWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        signRecListWebView.setWebViewClient(new WebViewClient() {

            // Routing: an empty URL is blocked. A heibais URL gets its [imei] token filled and
            // goes to SchemeServiceImpl, and it is consumed even if processing throws. Another
            // non-http(s) scheme, such as tel:, opens an external app, or falls back to the
            // default when no app matches. http and https URLs load in the WebView itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 替换url参数
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    if ("heibais".equalsIgnoreCase(uri.getScheme())) {
                        String processedUrl = replaceImeiPlaceholder(url);
                        try {
                            SchemeServiceImpl scheme = new SchemeServiceImpl(getApplicationContext());
                            scheme.process(Uri.parse(processedUrl));
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    } else if (!("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                            return true;
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return true;
            }
        });
    }

    /**
     * Replaces each [imei] token with the device IMEI encoded by EncodeUtil; the string
     * concatenation turns a null value into the text null before encoding. Empty URLs and URLs
     * without the token come back unchanged.
     */
    private String replaceImeiPlaceholder(String url) {

        if (TextUtils.isEmpty(url))
            return url;

        if (url.contains("[imei]")) {
            String replaceStr = "" + DeviceInfo.getImei();
            String encoded = EncodeUtil.encode(replaceStr.getBytes());
            url = url.replace("[imei]", encoded);
        }
        return url;
    }

    private void bindClickListeners() {
        signActionButton.setOnClickListener(this);
        pageCloseButton.setOnClickListener(this);
    }

    /**
     * Runs on a background thread. Both the success path and the ServiceException path go through
     * afterGetUserSignCalendar, so the dialog is dismissed in either case.
     */
    @Background
    protected void getUserSignCalendar() {
        try {
            afterGetUserSignCalendar(loginService.userSignCalendar());
        } catch (ServiceException e) {
            afterGetUserSignCalendar(null);
            e.printStackTrace();
        }
    }

    /**
     * A null result only closes the dialog, and a nonzero errno shows the server message. issigned
     * counts as signed only when it equals y, ignoring case.
     */
    @UiThread
    protected void afterGetUserSignCalendar(SignCalendarRes result) {

        dismissProgressDialog();

        if (result != null) {
            if (result.errno == 0) {
                todayIndex = result.data.todayindex;
                todayNum = result.data.todaynum;
                updateSignStatus(result.data.todaynum, result.data.todaytael, "y".equalsIgnoreCase(result.data.issigned));
                signListAdapter.updateData(result.data.signcalendar, result.data.todayindex, "y".equalsIgnoreCase(result.data.issigned));
            } else {
                toast(result.errmsg, Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Span offsets are counted in characters. The streak prefix is five characters, so for
     * todayNum 12 the text is 已连续签到12天 and the span covers positions 5 to 7. The tip starts with a
     * two-character day word plus four more characters, so todayTael 30 is highlighted at 6 to 8.
     * The button is disabled once signed.
     */
    private void updateSignStatus(int todayNum, int todayTael, boolean isSigned) {
        signActionButton.setEnabled(!isSigned);
        signActionButton.setText(isSigned ? "已签到" : "签到");
        SpannableString signDays = new SpannableString("已连续签到" + todayNum + "天");
        signDays.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_f938)), 5, 5 + (todayNum + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        signDays.setSpan(new AbsoluteSizeSpan(18, true), 5, 5 + (todayNum + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        signDaysView.setText(signDays);

        SpannableString signTipDay = new SpannableString((isSigned ? "明日" : "今日") + "签到可得" + todayTael + "银两");
        signTipDay.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_f938)), 6, 6 + (todayTael + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        signTipDay.setSpan(new AbsoluteSizeSpan(18, true), 6, 6 + (todayTael + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        signTipView.setText(signTipDay);
    }

    /**
     * Posts the sign-in on a background thread. Success and ServiceException both reach
     * afterOpenClientSign, which closes the dialog opened in onClick.
     */
    @Background
    protected void openClientSign() {
        try {
            afterOpenClientSign(loginService.openClientSign());
        } catch (ServiceException e) {
            afterOpenClientSign(null);
            e.printStackTrace();
        }
    }

    /**
     * On success, marks today's cell by todayIndex and increments the streak. It then shows
     * next_tael with the tomorrow wording, since the user is now signed. Finally it adds the
     * earned tael to the stored taelsum, so later reads of UserInfo see the new balance.
     */
    @UiThread
    protected void afterOpenClientSign(SignActionRes result) {
        dismissProgressDialog();
        if (result != null) {
            if (result.errno == 0) {
                signListAdapter.updateDataByIndex(todayIndex);
                updateSignStatus(++todayNum, result.data.reward.next_tael, true);
                //更新本地银两数据
                UserInfo info = userDataService.getUserInfo();
                info.taelsum += result.data.reward.tael;
                userDataService.saveUserInfo(info);
            } else {
                toast(result.errmsg, Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Sign-in shows the progress dialog before the background request, and afterOpenClientSign
        // closes it; the close icon just ends the activity.
        switch (v.getId()) {
            case R.id.signActionView:
                showProgressDialog("");
                openClientSign();
                break;
            case R.id.pageCloseView:
                finish();
                break;
        }
    }

}
