/*
 * Verification-login payload: a registration flag held as text, and the user's UserInfo.
 */
package com.zaltetia.mobile.biz.login.res;

import com.zaltetia.mobile.user.info.UserInfo;

/**
 * 验证登录
 *
 */
public class Verificationlogin
{
	public String isregitster;
	
	public UserInfo userinfo;
}
