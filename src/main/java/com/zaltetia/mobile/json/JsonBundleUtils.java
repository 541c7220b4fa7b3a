package com.zaltetia.mobile.json;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * JSON 转 Bundle
 */
public class JsonBundleUtils {

	/**
	 * 嵌套的 JSON 对象转为嵌套的 Bundle，其它非空值转为字符串。json 为 null 时返回 null。
	 */
	public static Bundle json2Bundle(JSONObject json) {
		if (json == null) {
			return null;
		}
		Bundle bundle = new Bundle();
		for (Map.Entry<String, Object> entry : json.entrySet()) {
			Object value = entry.getValue();
			if (value instanceof JSONObject) {
				bundle.putBundle(entry.getKey(), json2Bundle((JSONObject) value));
			} else if (value != null) {
				bundle.putString(entry.getKey(), value.toString());
			}
		}
		return bundle;
	}
}
