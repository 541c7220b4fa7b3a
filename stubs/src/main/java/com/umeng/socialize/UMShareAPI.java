package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the Umeng social SDK's UMShareAPI (not served on Maven Central). There is no
 * platform to sign in with: an auth request reports an error to its listener.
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

	public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		if (listener != null) {
			listener.onError(platform, ACTION_AUTHORIZE,
					new UnsupportedOperationException("no share SDK: " + platform + " sign-in is not available"));
		}
	}

	/** Hands an activity result to the platform SDK; with no SDK there is nothing to handle. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
