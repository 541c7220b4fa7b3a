package com.zaltetia.mobile.common.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import com.zaltetia.mobile.framework.application.CampusApplication;

/**
 * 设备信息，从 CampusApplication 读取，应用创建后即可使用
 */
public class DeviceInfo {

	private static Context context() {
		return CampusApplication.getInstance();
	}

	/**
	 * 系统 WebView 的默认 User-Agent，任何线程都可调用（AdsService 在后台线程调用）
	 */
	public static String getWebUserAgent() {
		return WebSettings.getDefaultUserAgent(context());
	}

	/**
	 * 没有 READ_PHONE_STATE 权限时返回 14 个 0
	 */
	public static String getImei() {
		if (ActivityCompat.checkSelfPermission(context(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return "00000000000000";
		}
		return ((TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}

	public static String getImsi() {
		if (ActivityCompat.checkSelfPermission(context(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return "00000000000000";
		}
		return ((TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
	}

	public static String getTimeStamp() {
		return Long.toString(System.currentTimeMillis());
	}

	public static String getAndroidID() {
		return Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 版本名，取不到时返回 ""
	 */
	public static String getVersion() {
		String version = "";
		try {
			version = context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionName;
		} catch (Exception e) {
			// 取不到版本时为 ""
		}
		return version;
	}

	public static float getDensity() {
		return context().getResources().getDisplayMetrics().density;
	}

	/**
	 * 屏幕密度，如 "2.0"
	 */
	public static String getScale() {
		return String.valueOf(getDensity());
	}
}
