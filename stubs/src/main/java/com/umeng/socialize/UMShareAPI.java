package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Umeng social SDK's UMShareAPI (not served on Maven Central; sign-in services
 * are not rebuilt). There is no platform to sign in with: an auth request answers, on the main
 * thread, as the user of the run did: the system property zaltetia.auth holds the profile the
 * user authorised ("openid=...,screen_name=...,gender=...,profile_image_url=..."); without it the
 * user cancelled.
 */
public class UMShareAPI {

	/** The action code of an auth (OAuth verify) request. */
	public static final int ACTION_AUTHORIZE = 0;

	private static UMShareAPI instance;

	private UMShareAPI() {
	}

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}

	public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
		final String profile = System.getProperty("zaltetia.auth");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (profile == null) {
					listener.onCancel(platform, ACTION_AUTHORIZE);
					return;
				}
				Map<String, String> data = new HashMap<String, String>();
				for (String pair : profile.split(",")) {
					int eq = pair.indexOf('=');
					data.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
				}
				listener.onComplete(platform, ACTION_AUTHORIZE, data);
			}
		});
	}

	/** Hands an activity result to the platform SDK; with no SDK there is nothing to handle. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
