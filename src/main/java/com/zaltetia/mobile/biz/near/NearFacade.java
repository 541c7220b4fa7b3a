package com.zaltetia.mobile.biz.near;

import com.zaltetia.mobile.invoke.ConnectParam;
import com.zaltetia.mobile.invoke.UrlMode;
import com.zaltetia.mobile.model.res.nearby.NearUserListRes;

/**
 * 附近的人。每个方法是一个请求：act 为服务器动作，value 中的名字按位置与方法参数对应。
 */
public interface NearFacade {

	// DistanceService hands on its one caller's sex filter, latitude, longitude and page in these places
	@ConnectParam(act = "GetNearUser", urlMode = UrlMode.URL_NEAR, value = { "sessionid", "sex", "latitude", "longitude", "page" })
	NearUserListRes getNearUser(String sessionId, String longitude, String latitude, String page, String pageSize);
}
