package com.zaltetia.mobile.biz.phone;

import com.zaltetia.mobile.biz.login.res.LoginRes;
import com.zaltetia.mobile.invoke.ConnectParam;
import com.zaltetia.mobile.invoke.UrlMode;
import com.zaltetia.mobile.model.res.BaseResModel;

/**
 * 绑定手机。每个方法是一个请求：act 为服务器动作，value 中的名字按位置与方法参数对应。
 */
public interface PhoneServiceInterface {

	@ConnectParam(act = "BindPhoneSMSReq", urlMode = UrlMode.URL_USERUTIL, value = { "clientid", "phonenum", "os", "version", "isforcefully" })
	BaseResModel bindPhoneSMSReq(String clientId, String phoneNum, String os, String version, String isForcefully);

	@ConnectParam(act = "SendPhoneSMSReq", urlMode = UrlMode.URL_USERUTIL, value = { "clientid", "phonenum", "targettype", "os", "version", "isforcefully" })
	BaseResModel sendPhoneSMSReq(String clientId, String phoneNum, String targetType, String os, String version, String isForcefully);

	@ConnectParam(act = "BindPhoneNum", urlMode = UrlMode.URL_USERUTIL, value = { "sessionid", "phonenum", "code", "os", "version", "userid", "invitecode", "email", "pwd" })
	LoginRes bindPhoneNum(String sessionId, String phoneNum, String code, String os, String version, String userid, String invitecode, String email, String pwd);
}
