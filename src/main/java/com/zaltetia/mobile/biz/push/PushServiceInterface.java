package com.zaltetia.mobile.biz.push;

import com.zaltetia.mobile.invoke.ConnectParam;
import com.zaltetia.mobile.invoke.UrlMode;
import com.zaltetia.mobile.model.res.BaseResModel;

/**
 * 推送设备绑定。每个方法是一个请求：act 为服务器动作，value 中的名字按位置与方法参数对应。
 */
public interface PushServiceInterface {

	@ConnectParam(act = "BindDevice", urlMode = UrlMode.URL_PUSHMSG, value = { "sessionid", "os", "version", "token" })
	BaseResModel bindDevice(String sessionId, String os, String version, String token);
}
