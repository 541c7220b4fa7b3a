/*
 * Second step of a registration screen, reusing the SMS-check flow of SmsCheckInputActivity. The
 * RegUserInfo collected earlier arrives in the "userinfo" intent extra and supplies the phone the
 * code is sent to. validateSmsCode checks the entered code through registService off the UI
 * thread. validateSuccess then shows a progress dialog and calls registOtherNewUser, which runs in
 * the background and hands its RegistRes, or null on failure, to afterRegisOtherUser on the UI
 * thread. On errno 0 that method stores the new user locally, releases the login lock, opens the
 * main screen and broadcasts login success.
 */
package com.zaltetia.mobile.sms.ui;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.login.LoginLockManager;
import com.zaltetia.mobile.biz.push.PushPreferences;
import com.zaltetia.mobile.biz.reg.res.CheckSMSCodeRes;
import com.zaltetia.mobile.biz.reg.res.GetRandomCodeRes;
import com.zaltetia.mobile.biz.reg.res.RegistRes;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.login.RegUserInfo;
import com.zaltetia.mobile.main.MainActivity_;
import com.zaltetia.mobile.time.TopicTimeStore;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

/**
 * 注册第二步：输入短信验证码
 */
@EActivity(resName = "input_smscode_layout")
public class OtherSmsCheckInputActivity extends SmsCheckInputActivity{
	private UserDataService userDataService;
	private RegUserInfo userInfo;

	@Override
	protected void afterViews() {
		// A missing extra leaves userInfo null, and updatePhoneNum and registOtherNewUser both
		// dereference it, so it is read before super.afterViews().
		userInfo = (RegUserInfo) this.getIntent().getSerializableExtra("userinfo");
		userDataService = new UserInfoFileServiceImpl(getApplicationContext());
		submitBtn.setText("完成");
		super.afterViews();
	}
	
	@Override
	protected void updateTitle() {
		SpannableString titleText = new SpannableString("输入验证码(2/2)");  
		// The title holds 10 chars: chars 0–5 get 15 dip (true selects dip), and the "(2/2)"
		// suffix, chars 5–10, gets 12 dip and color_ccc.
		titleText.setSpan(new AbsoluteSizeSpan(15, true), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		titleText.setSpan(new AbsoluteSizeSpan(12, true), 5, titleText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		titleText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ccc)), 5, titleText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		titleBar.getTitleTextView().setText(titleText);
	}
	
	@Override
	protected void afterGenerateSms(GetRandomCodeRes res) {
		super.afterGenerateSms(res);
	}
	

	@Override
	@Background
	protected void validateSmsCode() {
		try {
			String phoneNum = this.phoneForSms ;
			String smsCode = smsCodeInput.getInputedText();
			CheckSMSCodeRes res = registService.checkSMSCode(phoneNum, smsCode);
			afterValidateSmsCode(res);
		} catch (ServiceException e) {
			// Passing null on a ServiceException still lets the result handler run, so the UI is
			// not left waiting.
			afterValidateSmsCode(null);
			e.printStackTrace();
		}
	}
	
	@Override
	protected void updatePhoneNum() {
		this.phoneForSms = userInfo.phone;
	}

	@Override
	protected void validateSuccess(String verificationKey, String verificationCode) {
		showProgressDialog("");
		// This path always registers with an empty invite code.
		String inviteCode = "";
		registOtherNewUser(verificationKey, verificationCode, inviteCode);
	}

	@Background
	protected void registOtherNewUser(String verificationKey, String verificationCode, String inviteCode) {
		try {
			String phoneNum = userInfo.phoneNum ;
			String password = userInfo.password ;
			// Only the exact value 女 maps to "f"; any other value, including null, becomes "m".
			String sex = "女".equals(userInfo.sex) ? "f" : "m";
			String nickname = userInfo.nickname ;
			String verificationCodeByte = userInfo.verificationCodeByte;
			String img_url = userInfo.img_url ;
			String phone = userInfo.phone;
			// phoneNum and phone are separate RegUserInfo fields, and both are sent.
			RegistRes res = registService.otherUserReg(phoneNum, password, sex, nickname, verificationCodeByte
					, img_url, phone, verificationCode, verificationKey, inviteCode);
			afterRegisOtherUser(res);
		} catch (ServiceException e) {
			// A null result tells the handler the request failed; it then only dismisses the
			// dialog, with no message.
			afterRegisOtherUser(null);
			e.printStackTrace();
		}
	}

	@UiThread
	protected void afterRegisOtherUser(RegistRes res) {
		dismissProgressDialog();
		// A null res shows nothing beyond closing the progress dialog.
		if (res != null) {
			if (res.errno == 0) {
				toast("注册成功！", Toast.LENGTH_LONG);
				PushPreferences pp = PushPreferences.getInstance(getApplicationContext());
				pp.saveInt("p", 0);
				pp.saveInt("m", 0);
				// Assumes res.data is set whenever errno is 0; it is used by the next three calls.
				TopicTimeStore.getInstance(this).saveTime2Diff(res.data, true);
				userDataService.saveUserInfo(res.data);
				userDataService.setMobileBindFlag(res.data.userid, true);
				closeInputMethodPannel(smsCodeInput.getEtContent());
				// The lock is released before the main activity starts and the success broadcast
				// goes out.
				LoginLockManager.getInstance().releaseLock(true);
				startActivity(new Intent(this, MainActivity_.class));
				LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(
						"com.zaltetia.login.SUCCESS"));
			} else {
				toast(res.errmsg, Toast.LENGTH_LONG);
			}
		}
	}
}
