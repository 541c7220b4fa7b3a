package com.zaltetia.mobile.biz.msg;

import com.zaltetia.mobile.invoke.ConnectParam;
import com.zaltetia.mobile.invoke.UrlMode;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.msg.GetBuddyListRes;
import com.zaltetia.mobile.model.res.msg.GetMessageListRes;
import com.zaltetia.mobile.model.res.msg.SendChatRes;
import com.zaltetia.mobile.net.http.HttpAccess;

/**
 * 私信。每个方法是一个请求：act 为服务器动作，value 中的名字按位置与方法参数对应。
 * 带 Object 参数（上传文件）的方法用 multipart 发送。
 */
public interface PrivateMsgApi {

	@ConnectParam(act = "GetNewPmsg", urlMode = UrlMode.URL_NOTIFYMSG, value = { "sessionid", "msgid" })
	BaseResModel getNewPmsg(String sessionId, String msgid);

	@ConnectParam(act = "GetPmsgBuddyList", urlMode = UrlMode.URL_NOTIFYMSG, value = { "sessionid", "os", "version", "time" })
	GetBuddyListRes getPmsgBuddyList(String sessionId, String os, String version, String time);

	// ChatInfoManager hands on the oldest message id shown (for older ones), the newest one (for
	// newer ones), the chat's mode and its topic in these places
	@ConnectParam(act = "GetPmessageList", urlMode = UrlMode.URL_NOTIFYMSG, value = { "sessionid", "os", "version", "touid", "last_gid", "current_last_gid", "mode", "topicid" })
	GetMessageListRes getPmessageList(String sessionId, String os, String version, String touid, String page, String pagesize, String time, String order);

	@ConnectParam(accessMode = HttpAccess.AccessMode.HTTP_METHOD_MULTIPART, act = "SendPmessage", urlMode = UrlMode.URL_NOTIFYMSG, value = { "version", "sessionid", "ouid", "msg", "msgtype", "imginfo", "extra" })
	SendChatRes sendPmessage(String version, String sessionId, String ouid, String msg, String msgtype, String imginfo, Object extra);

	@ConnectParam(act = "DelAllPmsg", urlMode = UrlMode.URL_NOTIFYMSG, value = { "type", "sessionid", "touid", "page", "psize" })
	BaseResModel delAllPmsg(String type, String sessionId, String touid, String page, String psize);
}
