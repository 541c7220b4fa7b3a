package com.tencent.android.tpush;

import android.content.Context;

/**
 * Stand-in for the Tencent XG push SDK's XGPushManager (not served on Maven Central). There is no
 * push service to register with: registration fails and no device token is given.
 */
public class XGPushManager {

	/** Error code reported when no push service is present. */
	private static final int ERROR_NO_SERVICE = -1;

	public static void registerPush(Context context, XGIOperateCallback callback) {
		if (callback != null) {
			callback.onFail(null, ERROR_NO_SERVICE, "no XG push service");
		}
	}
}
