package com.tencent.tauth;

import android.content.Context;

/**
 * Stand-in for the Tencent QQ open SDK's Tencent (not served on Maven Central). There is no QQ
 * session to end, so logout does nothing.
 */
public class Tencent {

	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public void logout(Context context) {
	}
}
