package com.zaltetia.mobile.biz.regist;

import com.zaltetia.mobile.biz.reg.res.CheckSMSCodeRes;
import com.zaltetia.mobile.biz.reg.res.GetRandomCodeRes;
import com.zaltetia.mobile.biz.reg.res.RegistRes;
import com.zaltetia.mobile.biz.reg.res.RequestVerifyRes;
import com.zaltetia.mobile.invoke.ConnectParam;
import com.zaltetia.mobile.invoke.UrlMode;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.school.CampusVersionInfoRes;

/**
 * 注册。每个方法是一个请求：act 为服务器动作，value 中的名字按位置与方法参数对应。
 */
public interface RegistServiceInterface {

	@ConnectParam(act = "NewUserReg", urlMode = UrlMode.URL_LOGIN, value = { "clientid", "clientsd", "os", "version", "mobile", "pwd", "nickname", "invitecode", "birthday", "email", "dev_token", "unionid", "devinfo" })
	RegistRes newUserReg(String clientId, String clientSd, String os, String version, String mobile, String pwd, String nickname, String invitecode, String birthday, String email, String devToken, String unionid, String devinfo);

	@ConnectParam(act = "OtherUserReg", urlMode = UrlMode.URL_LOGIN, value = { "clientid", "clientsd", "os", "version", "unionid", "channel", "mobile", "pwd", "auth_code", "nickname", "devinfo", "invitecode", "birthday", "email", "dev_token", "type" })
	RegistRes otherUserReg(String clientId, String clientSd, String os, String version, String unionid, String channel, String mobile, String pwd, String authCode, String nickname, String devinfo, String invitecode, String birthday, String email, String devToken, String type);

	@ConnectParam(act = "VerificationNickname", urlMode = UrlMode.URL_USERUTIL, value = { "nickname" })
	BaseResModel VerificationNickname(String nickname);

	@ConnectParam(act = "CheckSMSCode", urlMode = UrlMode.URL_USERUTIL, value = { "bindphone", "os", "version", "smscode", "openid", "clientid" })
	CheckSMSCodeRes checkSMSCode(String bindphone, String os, String version, String smscode, String openid, String clientId);

	@ConnectParam(act = "GetRandomCode", urlMode = UrlMode.URL_USERUTIL, value = { "bindphone", "os", "version", "clientid" })
	GetRandomCodeRes getRandomCode(String bindphone, String os, String version, String clientId);

	@ConnectParam(act = "RequestVerifyRst", urlMode = UrlMode.URL_USERUTIL, value = { "bindphone", "os", "version", "clientid" })
	RequestVerifyRes requestVerifyRst(String bindphone, String os, String version, String clientId);

	@ConnectParam(act = "GetSchoolList", urlMode = UrlMode.URL_TOPICSCHOOL, value = { "clientid", "clientsd", "keyword" })
	CampusVersionInfoRes getSchoolList(String clientId, String clientSd, String keyword);
}
