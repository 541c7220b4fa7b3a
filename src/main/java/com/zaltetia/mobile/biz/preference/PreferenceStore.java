package com.zaltetia.mobile.biz.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地键值存储（SharedPreferences），整个应用共用一个文件。
 * 未保存过的键：getString 返回 ""，getBoolean 返回 false，getInt 返回 0。
 */
public class PreferenceStore {

	private static final String PREFERENCE_NAME = "campus_preference";

	private static PreferenceStore instance;

	private SharedPreferences preferences;

	private PreferenceStore(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized PreferenceStore getInstance(Context context) {
		if (instance == null) {
			instance = new PreferenceStore(context);
		}
		return instance;
	}

	public String getString(String key) {
		return preferences.getString(key, "");
	}

	public void saveString(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	public boolean getBoolean(String key) {
		return preferences.getBoolean(key, false);
	}

	public void saveBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}

	public int getInt(String key) {
		return preferences.getInt(key, 0);
	}

	public void saveInt(String key, int value) {
		preferences.edit().putInt(key, value).apply();
	}
}
