package com.zaltetia.mobile.reddot.info;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.zaltetia.mobile.biz.preference.PreferenceStore;
import com.zaltetia.mobile.model.res.msg.RedDotItem;

/**
 * 底部各栏目（我的、首页、活动、设置）的红点信息，保存在本地
 */
public class RedDotManager {

	private static final String RED_DOT_KEY = "red_dot_info";

	private static RedDotManager instance;

	private PreferenceStore store;

	private RedDotManager(Context context) {
		store = PreferenceStore.getInstance(context);
	}

	public static synchronized RedDotManager getInstance(Context context) {
		if (instance == null) {
			instance = new RedDotManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 保存服务器返回的红点信息，为 null 时不改动
	 */
	public void saveRedDotInfo(RedDotItem item) {
		if (item != null) {
			store.saveString(RED_DOT_KEY, JSON.toJSONString(item));
		}
	}
}
