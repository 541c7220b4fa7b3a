package com.zaltetia.mobile.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

/**
 * 应用和设备信息，getDeviceInfo/getDeviceNetWork 返回 name=value 形式，供拼接请求参数
 */
public class AppInfoUtils {

	/**
	 * 版本名，取不到时返回 ""
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 如 "model=Pixel&brand=google&osver=10"
	 */
	public static String getDeviceInfo() {
		return "model=" + Uri.encode(Build.MODEL) + "&brand=" + Uri.encode(Build.BRAND) + "&osver="
				+ Uri.encode(Build.VERSION.RELEASE);
	}

	/**
	 * 如 "network=wifi"，无网络时为 "network=none"
	 */
	public static String getDeviceNetWork(Context context) {
		String network = "none";
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				network = "wifi";
			} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				network = "mobile";
			} else {
				network = "other";
			}
		}
		return "network=" + network;
	}
}
