package com.zaltetia.mobile.biz.info;

import com.zaltetia.mobile.invoke.ConnectParam;
import com.zaltetia.mobile.invoke.UrlMode;
import com.zaltetia.mobile.model.res.school.CampusUserListRes;
import com.zaltetia.mobile.model.res.user.PersonInfoRes;

/**
 * 用户资料。每个方法是一个请求：act 为服务器动作，value 中的名字按位置与方法参数对应。
 */
public interface UserInfoApi {

	@ConnectParam(act = "GetPersonInfo", urlMode = UrlMode.URL_USERUTIL, value = { "sessionid", "user_id" })
	PersonInfoRes getPersonInfo(String sessionId, String userId);

	// CampusUserListActivity hands on the first and last user id shown and the school id in these places
	@ConnectParam(act = "GetOneSchoolUserList", urlMode = UrlMode.URL_TOPICSCHOOL, value = { "sessionid", "firstid", "lastid", "schoolid" })
	CampusUserListRes getOneSchoolUserList(String sessionId, String schoolid, String page, String count);
}
