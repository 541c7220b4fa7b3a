package com.zaltetia.mobile.biz.codec;

import android.util.Base64;

/**
 * 编码工具
 */
public class EncodeUtil {

	/**
	 * URL 安全的 Base64，不换行
	 */
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
	}
}
