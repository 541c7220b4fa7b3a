package com.zaltetia.mobile.biz.home;

import com.zaltetia.mobile.biz.act.res.BoardListRes;
import com.zaltetia.mobile.invoke.ConnectParam;
import com.zaltetia.mobile.invoke.UrlMode;

/**
 * 首页。每个方法是一个请求：act 为服务器动作，value 中的名字按位置与方法参数对应。
 */
public interface HomeApi {

	@ConnectParam(act = "GetHomeIndex", urlMode = UrlMode.URL_HOME, value = { "clientid", "clientsd", "os", "version", "sessionid", "url" })
	BoardListRes getHomeIndex(String clientId, String clientSd, String os, String version, String sessionId, String url);
}
