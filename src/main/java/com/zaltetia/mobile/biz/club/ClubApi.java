package com.zaltetia.mobile.biz.club;

import com.zaltetia.mobile.biz.act.res.BoardListRes;
import com.zaltetia.mobile.invoke.ConnectParam;
import com.zaltetia.mobile.invoke.UrlMode;
import com.zaltetia.mobile.model.res.club.ClubIndexRes;
import com.zaltetia.mobile.model.res.club.ClubInfoRes;
import com.zaltetia.mobile.model.res.club.MemberListRes;

/**
 * 社团。每个方法是一个请求：act 为服务器动作，value 中的名字按位置与方法参数对应。
 */
public interface ClubApi {

	@ConnectParam(act = "GetClubActivities", urlMode = UrlMode.URL_CLUB, value = { "sessionid", "clubid", "pageindex", "pagesize", "type" })
	BoardListRes GetClubActivities(String sessionId, String clubId, String pageIndex, String pageSize, String type);

	@ConnectParam(act = "GetClubIndex", urlMode = UrlMode.URL_CLUB, value = { "sessionid", "clubid" })
	ClubIndexRes GetClubIndex(String sessionId, String clubId);

	@ConnectParam(act = "GetClubInfo", urlMode = UrlMode.URL_CLUB, value = { "sessionid", "clubid" })
	ClubInfoRes GetClubInfo(String sessionId, String clubId);

	@ConnectParam(act = "GetClubMemberList", urlMode = UrlMode.URL_CLUB, value = { "sessionid", "clubid", "pageindex", "pagesize" })
	MemberListRes GetClubMemberList(String sessionId, String clubId, String pageIndex, String pageSize);
}
