package com.zaltetia.mobile.biz.search;

import com.zaltetia.mobile.biz.act.res.BoardListRes;
import com.zaltetia.mobile.biz.search.res.SearchCountRes;
import com.zaltetia.mobile.invoke.ConnectParam;
import com.zaltetia.mobile.invoke.UrlMode;
import com.zaltetia.mobile.model.res.school.CampusUserListRes;

/**
 * 搜索。每个方法是一个请求：act 为服务器动作，value 中的名字按位置与方法参数对应。
 */
public interface SearchServiceInterface {

	@ConnectParam(act = "SearchCount", urlMode = UrlMode.URL_SEARCH, value = { "sessionid", "key" })
	SearchCountRes searchCount(String sessionId, String key);

	@ConnectParam(act = "SearchActlist", urlMode = UrlMode.URL_SEARCH, value = { "sessionid", "key", "page" })
	BoardListRes searchActlist(String sessionId, String key, String page);

	@ConnectParam(act = "SearchUserList", urlMode = UrlMode.URL_SEARCH, value = { "sessionid", "key", "page" })
	CampusUserListRes searchUserList(String sessionId, String key, String page);
}
