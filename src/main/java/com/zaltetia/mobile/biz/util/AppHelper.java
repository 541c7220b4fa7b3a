package com.zaltetia.mobile.biz.util;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 业务工具
 */
public class AppHelper {

	/**
	 * 把编码过的查询串（如 "type=tab&path=a%2Fb"）解码成 Bundle，每个参数一个字符串。
	 * 查询串为空时返回 null。
	 */
	public static Bundle serialBundle(String encodedQuery) {
		if (TextUtils.isEmpty(encodedQuery)) {
			return null;
		}
		Bundle bundle = new Bundle();
		for (String pair : encodedQuery.split("&")) {
			if (TextUtils.isEmpty(pair)) {
				continue;
			}
			int index = pair.indexOf('=');
			String name = index < 0 ? pair : pair.substring(0, index);
			String value = index < 0 ? "" : pair.substring(index + 1);
			bundle.putString(Uri.decode(name), Uri.decode(value));
		}
		return bundle;
	}
}
