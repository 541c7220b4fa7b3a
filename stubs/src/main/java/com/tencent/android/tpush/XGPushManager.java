package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Tencent XG push SDK's XGPushManager (not served on Maven Central). There is no
 * push service to register with: registration succeeds with this phone's device token, made once
 * at random and kept in the app's preferences, as the service keeps one token for a device and app.
 */
public class XGPushManager {

	public static void registerPush(Context context, XGIOperateCallback callback) {
		SharedPreferences prefs = context.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
		String token = prefs.getString("token", null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("token", token).apply();
		}
		if (callback != null) {
			callback.onSuccess(token, 0);
		}
	}
}
