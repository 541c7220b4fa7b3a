package com.zaltetia.mobile.biz.msg;

import com.zaltetia.mobile.invoke.ConnectParam;
import com.zaltetia.mobile.invoke.UrlMode;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.msg.MsgCountRes;
import com.zaltetia.mobile.model.res.notice.UserNoticeConfigRes;
import com.zaltetia.mobile.model.res.notice.UserPmsgConfigRes;

/**
 * 消息设置、举报。每个方法是一个请求：act 为服务器动作，value 中的名字按位置与方法参数对应。
 */
public interface MessageApi {

	@ConnectParam(act = "GetMsgCount", urlMode = UrlMode.URL_NOTIFYMSG, value = { "sessionid" })
	MsgCountRes getMsgCount(String sessionId);

	@ConnectParam(act = "GetUserNoticeConfig", urlMode = UrlMode.URL_NOTIFYMSG, value = { "sessionid" })
	UserNoticeConfigRes getUserNoticeConfig(String sessionId);

	// MsgRemindSettingActivity hands on the kinds it turns on and those it turns off in these places
	@ConnectParam(act = "SetUserNoticeConfig", urlMode = UrlMode.URL_NOTIFYMSG, value = { "sessionid", "open", "close" })
	BaseResModel setUserNoticeConfig(String sessionId, String key, String value);

	// PrivateMsgSettingActivity hands on the other user's id and the chat's topic in these places
	@ConnectParam(act = "SetUserPmsgConfig", urlMode = UrlMode.URL_NOTIFYMSG, value = { "sessionid", "tuid", "topicid", "config" })
	BaseResModel setUserPmsgConfig(String sessionId, String type, String tuid, String config);

	@ConnectParam(act = "GetUserPmsgConfig", urlMode = UrlMode.URL_NOTIFYMSG, value = { "sessionid", "tuid", "topicid" })
	UserPmsgConfigRes getUserPmsgConfig(String sessionId, String type, String tuid);

	@ConnectParam(act = "ReportOther", urlMode = UrlMode.URL_REPORT, value = { "sessionid", "tuid", "type", "description" })
	BaseResModel reportOther(String sessionId, String tuid, String type, String description);
}
