/*
 * Handles the SMS-code step that finishes registration for a user who arrives with an
 * OtherUserInfo in the intent. The phone number comes from that object, and the code is checked on
 * a background thread. On success a progress dialog is shown and the account is registered in the
 * background. The UI-thread callback then saves the returned user data, opens MainActivity_ and
 * broadcasts a login-success intent. Exceptions in either background step are passed on as a null
 * result, so the UI callbacks still run.
 */
package com.zaltetia.mobile.ui.sms;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.login.LoginManager;
import com.zaltetia.mobile.biz.preference.PreferenceStore;
import com.zaltetia.mobile.biz.reg.res.GetRandomCodeRes;
import com.zaltetia.mobile.biz.reg.res.RegistRes;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.login.OtherUserInfo;
import com.zaltetia.mobile.main.MainActivity_;
import com.zaltetia.mobile.widget.timeutil.TimeInfoUtil;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

@EActivity(resName = "input_smscode_layout")
public class OtherSmsCheckInputActivity extends SmsCheckInputActivity {
    private OtherUserInfo userInfo;
    private UserDataService userInfoService;

    @Override
    protected void afterViews() {
        // Assigned before super.afterViews because updatePhoneNum dereferences userInfo.
        userInfo = (OtherUserInfo) getIntent().getSerializableExtra("userinfo");
        userInfoService = new UserInfoFileServiceImpl(getApplicationContext());
        nextButton.setText("完成");
        super.afterViews();
    }

    @Override
    protected void updateTitle() {
        // The first 5 characters, the heading, get 15 dip; the trailing "(2/2)" gets 12 dip and
        // color_ccc.
        SpannableString span = new SpannableString("输入验证码(2/2)");
        // 设置大小   
        span.setSpan(new AbsoluteSizeSpan(15, true), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(12, true), 5, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ccc)), 5, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleBar.getTitleTextView().setText(span);
    }

    @Override
    protected void afterGenerateSms(GetRandomCodeRes res) {
        super.afterGenerateSms(res);
    }

    @Override
    @Background
    protected void validateSmsCode() {
        try {
            // Runs off the UI thread through @Background; the server response goes straight to
            // afterValidateSmsCode.
            afterValidateSmsCode(regService.checkSMSCode(phoneNum, smsCodeInput.getInputedText()));
        } catch (ServiceException se) {
            // Calls back with null so the screen leaves its waiting state, then logs the
            // error.
            afterValidateSmsCode(null);
            se.printStackTrace();
        }
    }

    @Override
    protected void updatePhoneNum() {
        phoneNum = userInfo.phoneNum;
    }

    @Override
    protected void validateSuccess(String data, String inputedSmsCode) {
        // Shown before the background registration starts; afterRegisOtherUser dismisses it on
        // every path, including a null result.
        showProgressDialog("");
        registOtherNewUser(data, inputedSmsCode, "");
    }

    @Background
    protected void registOtherNewUser(String data, String inputedSmsCode, String loginLocation) {
        try {
            // Only the exact value "女" maps to "f"; any other value, null included, maps to "m".
            String gender = "女".equals(userInfo.gender) ? "f" : "m";
            RegistRes res = regService.otherUserReg(userInfo.openId, userInfo.nickname, gender, userInfo.avatarUrl, userInfo.schoolId, userInfo.platform, userInfo.phoneNum, inputedSmsCode, data, loginLocation);

            afterRegisOtherUser(res);
        } catch (ServiceException se) {
            // Passing null still dismisses the progress dialog before the exception is logged.
            afterRegisOtherUser(null);
            se.printStackTrace();
        }
    }

    @UiThread
    protected void afterRegisOtherUser(RegistRes res) {
        // Dismissed before checking res, so a failed or null registration does not leave the
        // dialog on screen.
        dismissProgressDialog();

        // A null res means registerOtherNewUser caught a ServiceException; the dialog is closed
        // but nothing else is shown.
        if (res != null) {
            if (res.errno == 0) {
                toast("注册成功！", Toast.LENGTH_LONG);

                // 新用户注册的时候加入初始化消息设置
                PreferenceStore settings = PreferenceStore.getInstance(getApplicationContext());
                settings.saveInt("p", 0);
                settings.saveInt("m", 0);

                TimeInfoUtil.getInstance(this).saveTime2Diff(res.data, true);

                // The user data is saved first, and then the mobile-bound flag is set for
                // res.data.userid.
                userInfoService.saveUserInfo(res.data);
                userInfoService.setMobileBindFlag(res.data.userid, true);

                closeInputMethodPannel(smsCodeInput.getEtContent());
                // The lock is released before MainActivity_ starts and the broadcast is sent;
                // LocalBroadcastManager delivers it only to receivers inside this app's process.
                LoginManager.getInstance().releaseLock(true);
                startActivity(new Intent(OtherSmsCheckInputActivity.this, MainActivity_.class));
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.zaltetia.login.SUCCESS"));
            } else {
                // A nonzero errno shows the server's errmsg and leaves the user on this screen.
                this.toast(res.errmsg, Toast.LENGTH_LONG);
            }
        }
    }
}
