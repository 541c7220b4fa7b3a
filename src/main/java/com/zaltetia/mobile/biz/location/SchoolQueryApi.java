package com.zaltetia.mobile.biz.location;

import com.zaltetia.mobile.invoke.ConnectParam;
import com.zaltetia.mobile.invoke.UrlMode;
import com.zaltetia.mobile.model.res.school.GetSchoolListRes;

/**
 * 附近学校。每个方法是一个请求：act 为服务器动作，value 中的名字按位置与方法参数对应。
 */
public interface SchoolQueryApi {

	@ConnectParam(act = "QueryNearbySchool", urlMode = UrlMode.URL_TOPICSCHOOL, value = { "clientid", "clientsd", "longitude", "latitude" })
	GetSchoolListRes queryNearbySchool(String clientId, String clientSd, String longitude, String latitude);
}
