package com.zaltetia.mobile.login;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zaltetia.mobile.biz.login.LoginService;
import com.zaltetia.mobile.biz.login.res.VerificationloginRes;
import com.zaltetia.mobile.biz.util.ResponseUtils;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.main.MainActivity_;
import com.zaltetia.mobile.ui.user.OtherUserImplementActivity_;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

import java.util.Map;

/**
 * 第三方（QQ、微信、微博）登录：授权后向服务器校验，已注册直接进入主界面，未注册先补全资料。
 * 补全资料页返回 RESULT_CANCEL 时重新开始授权。
 */
public class LoginResultCodes {

	public static final int RESULT_CANCEL = 100;
	private static final int REQUEST_IMPLEMENT = 1001;

	private Activity activity;
	private SHARE_MEDIA platform;
	private Handler handler = new Handler(Looper.getMainLooper());

	public LoginResultCodes(Activity activity) {
		this.activity = activity;
	}

	public void registerAuth(SHARE_MEDIA platform) {
		this.platform = platform;
		UMShareAPI.get(activity).doOauthVerify(activity, platform, authListener);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_IMPLEMENT && resultCode == RESULT_CANCEL) {
			registerAuth(platform);
		}
	}

	private UMAuthListener authListener = new UMAuthListener() {

		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			final OtherUserInfo userInfo = new OtherUserInfo();
			userInfo.platform = platform.name();
			userInfo.openId = data.get("openid") != null ? data.get("openid") : data.get("uid");
			userInfo.accessToken = data.get("access_token");
			userInfo.nickname = data.get("screen_name");
			userInfo.avatarUrl = data.get("profile_image_url");
			userInfo.gender = data.get("gender");
			new Thread(new Runnable() {
				@Override
				public void run() {
					verify(userInfo);
				}
			}).start();
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			Toast.makeText(activity, "授权取消", Toast.LENGTH_SHORT).show();
		}
	};

	private void verify(final OtherUserInfo userInfo) {
		VerificationloginRes res = null;
		try {
			res = new LoginService(activity.getApplicationContext()).otherVerification(JSON.toJSONString(userInfo));
		} catch (ServiceException e) {
			// handled below as a failed login
		}
		final VerificationloginRes result = res;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!ResponseUtils.isResponseSucess(result) || result.data == null) {
					Toast.makeText(activity, result == null ? "网络异常，请稍后重试" : result.errmsg, Toast.LENGTH_SHORT).show();
				} else if ("1".equals(result.data.isregitster) && result.data.userinfo != null) {
					new UserInfoFileServiceImpl(activity.getApplicationContext()).saveUserInfo(result.data.userinfo);
					activity.startActivity(Intent.makeRestartActivityTask(new ComponentName(activity, MainActivity_.class)));
				} else {
					OtherUserImplementActivity_.intent(activity).extra("userinfo", userInfo).startForResult(REQUEST_IMPLEMENT);
				}
			}
		});
	}
}
