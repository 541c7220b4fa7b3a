package com.zaltetia.mobile.biz.util;

import com.zaltetia.mobile.model.res.BaseResModel;

/**
 * 服务器返回结果判断
 */
public class ResponseUtils {

	/**
	 * 返回不为空且 errno 为 0 时为成功
	 */
	public static boolean isResponseSucess(BaseResModel res) {
		return res != null && res.errno == 0;
	}
}
