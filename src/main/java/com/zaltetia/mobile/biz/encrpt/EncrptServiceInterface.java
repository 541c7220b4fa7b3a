package com.zaltetia.mobile.biz.encrpt;

import com.zaltetia.mobile.biz.encrpt.res.EncrptRes;
import com.zaltetia.mobile.invoke.ConnectParam;
import com.zaltetia.mobile.invoke.UrlMode;

/**
 * 加密签名。每个方法是一个请求：act 为服务器动作，value 中的名字按位置与方法参数对应。
 */
public interface EncrptServiceInterface {

	@ConnectParam(act = "CreateEncrypt", urlMode = UrlMode.URL_ENCRPT, value = { "sessionid", "clientid", "os", "version" })
	EncrptRes createEncrypt(String sessionId, String clientId, String os, String version);
}
