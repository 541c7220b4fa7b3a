package com.zaltetia.mobile.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zaltetia.mobile.common.device.DeviceInfo;
import com.zaltetia.mobile.framework.application.CampusApplication;

/**
 * 客户端标识：clientid 由 imei 和 imsi 组成（取不到或为 0 时用时间戳代替），clientsd 为首次读取时的时间戳。
 * 两者首次生成后保存，之后不再改变。
 */
public class ClientInfo {

	private static final String BASIC_CONFIG_NAME = "basic_config";
	private static final String CLIENT_ID = "client_id";
	private static final String CLIENT_SD = "client_sd";

	private static ClientInfo instance;

	private SharedPreferences mSharedPreference;

	private ClientInfo() {
		mSharedPreference = CampusApplication.getInstance().getSharedPreferences(BASIC_CONFIG_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized ClientInfo getInstance() {
		if (instance == null) {
			instance = new ClientInfo();
		}
		return instance;
	}

	public String getClientId() {
		String value = mSharedPreference.getString(CLIENT_ID, null);
		if (TextUtils.isEmpty(value)) {
			value = orTimeStamp(DeviceInfo.getImei()) + orTimeStamp(DeviceInfo.getImsi());
			mSharedPreference.edit().putString(CLIENT_ID, value).apply();
		}
		return value;
	}

	public String getClientSd() {
		String value = mSharedPreference.getString(CLIENT_SD, null);
		if (TextUtils.isEmpty(value)) {
			value = DeviceInfo.getTimeStamp();
			mSharedPreference.edit().putString(CLIENT_SD, value).apply();
		}
		return value;
	}

	/**
	 * 空值或数值 0 换成时间戳
	 */
	private static String orTimeStamp(String str) {
		if (TextUtils.isEmpty(str)) {
			return DeviceInfo.getTimeStamp();
		}
		try {
			if (Long.parseLong(str) == 0L) {
				return DeviceInfo.getTimeStamp();
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return str;
	}
}
