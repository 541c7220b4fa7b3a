package com.tencent.android.tpush;

import android.content.Context;

/**
 * Stand-in for the Tencent XG push SDK's XGPushConfig (not served on Maven Central).
 */
public class XGPushConfig {

	private static boolean debug;

	public static void enableDebug(Context context, boolean enable) {
		debug = enable;
	}
}
