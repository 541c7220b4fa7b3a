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

	/**
	 * RegistService passes its seven arguments on in order; its one caller, UserImplementActivity,
	 * gives school id, sign, SMS code, phone, avatar object key, sex and nickname, and they go out
	 * under those names.
	 */
	@ConnectParam(act = "NewUserReg", urlMode = UrlMode.URL_LOGIN, value = { "clientid", "clientsd", "os", "version", "schoolid", "sign", "smscode", "mobile", "avatar", "sex", "nickname", "unionid", "devinfo" })
	RegistRes newUserReg(String clientId, String clientSd, String os, String version, String schoolId, String sign, String smscode, String mobile, String avatar, String sex, String nickname, String unionid, String devinfo);

	/**
	 * Likewise for the ten arguments of OtherUserImplementActivity: school id, avatar URL, sex,
	 * nickname, platform, open id, access token, captcha, mobile and password.
	 */
	@ConnectParam(act = "OtherUserReg", urlMode = UrlMode.URL_LOGIN, value = { "clientid", "clientsd", "os", "version", "schoolid", "channel", "avatar", "sex", "nickname", "platform", "devinfo", "openid", "access_token", "captcha", "mobile", "pwd" })
	RegistRes otherUserReg(String clientId, String clientSd, String os, String version, String schoolId, String channel, String avatar, String sex, String nickname, String platform, String devinfo, String openId, String accessToken, String captcha, String mobile, String pwd);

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
