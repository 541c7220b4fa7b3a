package com.zaltetia.mobile.biz.login;

import com.zaltetia.mobile.biz.hbcard.HBCardRes;
import com.zaltetia.mobile.biz.login.res.DeviceReloginRes;
import com.zaltetia.mobile.biz.login.res.LoginRes;
import com.zaltetia.mobile.biz.login.res.VerificationloginRes;
import com.zaltetia.mobile.biz.logout.res.LogoutRes;
import com.zaltetia.mobile.biz.sign.res.SignActionRes;
import com.zaltetia.mobile.biz.sign.res.SignCalendarRes;
import com.zaltetia.mobile.invoke.ConnectParam;
import com.zaltetia.mobile.invoke.UrlMode;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.update.CheckVersionRes;

/**
 * 登录、登出、签到。每个方法是一个请求：act 为服务器动作，value 中的名字按位置与方法参数对应。
 */
public interface LoginApi {

	@ConnectParam(act = "Login", urlMode = UrlMode.URL_LOGIN, value = { "clientid", "clientsd", "os", "version", "tele_enc", "pwd_enc", "sms", "channel", "devinfo" })
	LoginRes login(String clientId, String clientSd, String os, String version, String teleEnc, String pwdEnc, String sms, String channel, String devinfo);

	@ConnectParam(act = "OtherLogin", urlMode = UrlMode.URL_LOGIN, value = { "logininfo", "channel", "clientid", "os", "version", "clientsd", "devinfo" })
	VerificationloginRes otherLogin(String logininfo, String channel, String clientId, String os, String version, String clientSd, String devinfo);

	@ConnectParam(act = "NewDeviceSMSReq", urlMode = UrlMode.URL_LOGIN, value = { "clientid", "clientsd", "os", "version", "tele_enc" })
	BaseResModel newDeviceSMSReq(String clientId, String clientSd, String os, String version, String teleEnc);

	@ConnectParam(act = "DeviceRelogin", urlMode = UrlMode.URL_LOGIN, value = { "clientid", "clientsd", "os", "version", "tid", "sessionid", "channel", "lat", "lng", "devinfo" })
	DeviceReloginRes deviceRelogin(String clientId, String clientSd, String os, String version, String tid, String sessionId, String channel, String lat, String lng, String devinfo);

	@ConnectParam(act = "Logout", urlMode = UrlMode.URL_LOGOUT, value = { "clientid", "clientsd", "os", "version", "tid", "sessionid" })
	LogoutRes logout(String clientId, String clientSd, String os, String version, String tid, String sessionId);

	@ConnectParam(act = "CheckVersion", urlMode = UrlMode.URL_UTIL, value = { "os", "channel", "sessionid" })
	CheckVersionRes checkVersion(String os, String channel, String sessionId);

	@ConnectParam(act = "PushClickReport", urlMode = UrlMode.URL_PUSHMSG, value = { "os", "version", "sessionid", "pushid" })
	BaseResModel pushClickReport(String os, String version, String sessionId, String pushid);

	@ConnectParam(act = "GetCheckUserInfo", urlMode = UrlMode.URL_GETHBCARD, value = { "sessionid", "os", "version" })
	HBCardRes getCheckUserInfo(String sessionId, String os, String version);

	@ConnectParam(act = "UserSignCalendar", urlMode = UrlMode.URL_USERUTIL, value = { "clientid", "clientsd", "os", "version", "sessionid" })
	SignCalendarRes userSignCalendar(String clientId, String clientSd, String os, String version, String sessionId);

	@ConnectParam(act = "OpenClientSign", urlMode = UrlMode.URL_USERUTIL, value = { "clientid", "clientsd", "os", "version", "sessionid" })
	SignActionRes openClientSign(String clientId, String clientSd, String os, String version, String sessionId);
}
