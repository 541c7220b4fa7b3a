/*
 * Keeps user data in one private SharedPreferences file: bind flags keyed by mobile number, and
 * the card data and user record as fastjson strings. Each kind of data is also cached in a static
 * field, so all instances share one cache, and reads after the first return the cached object
 * without parsing again. Saves update the cache, then commit synchronously and return commit's
 * result.
 */
package com.zaltetia.mobile.user.persistence;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zaltetia.mobile.biz.hbcard.HBCardData;
import com.zaltetia.mobile.user.info.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 使用文件存储用户相关信息
 * 
 */
public class UserInfoFileServiceImpl implements UserDataService {

	/**
	 * Bind flags use the raw mobile number as their key in the same file as these two keys.
	 */
	private static final String USER_FILE = "user_file";
	private static final String HBCARD_KEY = "hbcard";
	private static final String USER_KEY = "user";

	private SharedPreferences mSharedPreferences;

	public UserInfoFileServiceImpl(Context context) {
		mSharedPreferences = context.getSharedPreferences(USER_FILE,
				Context.MODE_PRIVATE);
	}

	/**
	 * Static and created lazily; once a number has been read or set, later lookups skip
	 * SharedPreferences.
	 */
	private static Map<String, Boolean> userBindFlags;

	@Override
	public synchronized boolean isMobileBinded(String mobile) {
		boolean binded = false;
		// A cached false is still a non-null Boolean, so it is returned without reading storage
		// again.
		if (userBindFlags != null && userBindFlags.get(mobile) != null) {
			binded = userBindFlags.get(mobile);
		} else {
			if (userBindFlags == null) {
				userBindFlags = new HashMap<String, Boolean>();
			}
			// Unknown numbers default to false, and that default is cached as well.
			binded = mSharedPreferences.getBoolean(mobile, false);
			userBindFlags.put(mobile, binded);
		}
		return binded;
	}

	@Override
	public synchronized boolean setMobileBindFlag(String mobile, boolean binded) {
		// commit writes synchronously; the cache below is updated even when commit returns false.
		boolean result = mSharedPreferences.edit().putBoolean(mobile, binded)
				.commit();
		if (userBindFlags == null) {
			userBindFlags = new HashMap<String, Boolean>();
		}
		userBindFlags.put(mobile, binded);
		return result;
	}

	private static HBCardData mHBCardInfo;

	@Override
	public boolean saveHBCardInfo(HBCardData mHBCardInfo) {
		boolean result = false;
		if (mHBCardInfo != null) {
			UserInfoFileServiceImpl.mHBCardInfo = mHBCardInfo;
			UserInfo userInfo = getUserInfo();
			if (userInfo != null) {
				// Only the cached user object gets the card number; the stored user JSON changes
				// on the next saveUserInfo.
				userInfo.cardnumber = mHBCardInfo.cardnum;
			}
			result = mSharedPreferences.edit()
					.putString(HBCARD_KEY, JSON.toJSONString(mHBCardInfo))
					.commit();
		} else {
			UserInfoFileServiceImpl.mHBCardInfo = null;
			// Clearing stores an empty string, which getHBCardInfo treats the same as no entry.
			result = mSharedPreferences.edit().putString(HBCARD_KEY, "")
					.commit();
		}
		return result;
	}

	@Override
	public HBCardData getHBCardInfo() {
		HBCardData hbCardData = null;
		if (mHBCardInfo != null) {
			hbCardData = mHBCardInfo;
		} else {
			String hbCardString = mSharedPreferences.getString(HBCARD_KEY,
					null);
			// A missing or empty entry leaves the cache null, so each call reads storage again
			// until data exists.
			if (!TextUtils.isEmpty(hbCardString)) {
				mHBCardInfo = JSON.parseObject(hbCardString, HBCardData.class);
			}
			hbCardData = mHBCardInfo;
		}
		return hbCardData;
	}

	private static UserInfo mUserInfo;

	@Override
	public UserInfo getUserInfo() {
		UserInfo userinfo = null;
		if (mUserInfo != null) {
			userinfo = mUserInfo;
		} else {
			String userString = mSharedPreferences.getString(USER_KEY, null);
			// Same lazy pattern as the card data: the stored JSON is parsed once, then the cached
			// object is returned.
			if (!TextUtils.isEmpty(userString)) {
				mUserInfo = JSON.parseObject(userString, UserInfo.class);
			}
			userinfo = mUserInfo;
		}
		return userinfo;
	}

	@Override
	public boolean saveUserInfo(UserInfo userInfo) {
		boolean result = false;
		// A null user is ignored and returns false, leaving the cached and stored copies as they
		// were.
		if (userInfo != null) {
			mUserInfo = userInfo;
			result = mSharedPreferences.edit()
					.putString(USER_KEY, JSON.toJSONString(userInfo)).commit();
		}
		return result;
	}
}
