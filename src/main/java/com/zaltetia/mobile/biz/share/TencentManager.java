package com.zaltetia.mobile.biz.share;

import android.content.Context;

import com.tencent.tauth.Tencent;

/**
 * QQ 开放平台实例
 */
public class TencentManager {

	private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

	private static TencentManager instance;

	private Tencent tencent;

	private TencentManager(Context context) {
		tencent = Tencent.createInstance(QQ_APP_ID, context.getApplicationContext());
	}

	public static synchronized TencentManager createInstance(Context context) {
		if (instance == null) {
			instance = new TencentManager(context);
		}
		return instance;
	}

	public Tencent getTencent() {
		return tencent;
	}
}
