package com.zaltetia.mobile.biz.code;

import com.zaltetia.mobile.invoke.ConnectParam;
import com.zaltetia.mobile.invoke.UrlMode;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.presonsetting.IcodeFlagRes;

/**
 * 邀请码。每个方法是一个请求：act 为服务器动作，value 中的名字按位置与方法参数对应。
 */
public interface CodeServiceInterface {

	@ConnectParam(act = "PostBindIcode", urlMode = UrlMode.URL_GETICODEFLAG, value = { "clientid", "clientsd", "os", "version", "sessionid", "icode" })
	BaseResModel postBindIcode(String clientId, String clientSd, String os, String version, String sessionId, String icode);

	@ConnectParam(act = "PostBindMobile", urlMode = UrlMode.URL_GETICODEFLAG, value = { "clientid", "clientsd", "os", "version", "sessionid", "phone", "sixcode" })
	IcodeFlagRes postBindMobile(String clientId, String clientSd, String os, String version, String sessionId, String phone, String sixCode);
}
