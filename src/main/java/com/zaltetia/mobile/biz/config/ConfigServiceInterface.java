package com.zaltetia.mobile.biz.config;

import com.zaltetia.mobile.biz.config.res.GetAttrDetailRes;
import com.zaltetia.mobile.biz.config.res.LoginInfoGetRes;
import com.zaltetia.mobile.biz.config.res.NearbyDisConfigRes;
import com.zaltetia.mobile.biz.config.res.SplashRes;
import com.zaltetia.mobile.biz.config.res.TabConfigRes;
import com.zaltetia.mobile.invoke.ConnectParam;
import com.zaltetia.mobile.invoke.UrlMode;
import com.zaltetia.mobile.model.res.BaseResModel;

/**
 * 配置（版块、启动图、附近距离）。每个方法是一个请求：act 为服务器动作，value 中的名字按位置与方法参数对应。
 */
public interface ConfigServiceInterface {

	@ConnectParam(act = "GetLeftAttrConf", urlMode = UrlMode.URL_MIS, value = { "sessionid", "clientid", "os", "version" })
	TabConfigRes getLeftAttrConf(String sessionId, String clientId, String os, String version);

	@ConnectParam(act = "GetAttrList", urlMode = UrlMode.URL_MIS, value = { "sessionid", "clientid", "os", "version" })
	TabConfigRes getAttrList(String sessionId, String clientId, String os, String version);

	@ConnectParam(act = "SetNearbyDisConfig", urlMode = UrlMode.URL_MIS, value = { "sessionid", "dis" })
	BaseResModel setNearbyDisConfig(String sessionId, String dis);

	@ConnectParam(act = "GetNearbyDisConfig", urlMode = UrlMode.URL_MIS, value = { "sessionid" })
	NearbyDisConfigRes getNearbyDisConfig(String sessionId);

	@ConnectParam(act = "ScreenBannerGet", urlMode = UrlMode.URL_MIS, value = { "sessionid", "clientid", "os", "version", "scale" })
	SplashRes screenBannerGet(String sessionId, String clientId, String os, String version, String scale);

	@ConnectParam(act = "LoginInfoGet", urlMode = UrlMode.URL_MIS, value = { "clientid", "clientsd", "os", "version", "sessionid" })
	LoginInfoGetRes loginInfoGet(String clientId, String clientSd, String os, String version, String sessionId);

	@ConnectParam(act = "OrderAttr", urlMode = UrlMode.URL_MIS, value = { "sessionid", "clientid", "os", "version", "attr" })
	BaseResModel OrderAttr(String sessionId, String clientId, String os, String version, String attr);

	@ConnectParam(act = "UnOrderAttr", urlMode = UrlMode.URL_MIS, value = { "sessionid", "clientid", "os", "version", "attr" })
	BaseResModel UnOrderAttr(String sessionId, String clientId, String os, String version, String attr);

	@ConnectParam(act = "GetAttrDetail", urlMode = UrlMode.URL_MIS, value = { "clientid", "os", "version", "sessionid", "attr" })
	GetAttrDetailRes getAttrDetail(String clientId, String os, String version, String sessionId, String attr);
}
