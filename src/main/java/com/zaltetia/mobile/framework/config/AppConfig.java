package com.zaltetia.mobile.framework.config;

import android.content.pm.ApplicationInfo;

import com.zaltetia.mobile.framework.application.CampusApplication;

/**
 * 应用配置
 */
public class AppConfig {

	/**
	 * 可调试的安装包（debuggable）为 true
	 */
	public static boolean isDebug() {
		return (CampusApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
}
