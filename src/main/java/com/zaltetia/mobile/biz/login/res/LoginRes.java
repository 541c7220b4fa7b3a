/*
 * Login response: the shared BaseResModel fields plus the user's UserInfo as its data payload.
 */
package com.zaltetia.mobile.biz.login.res;

import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.user.info.UserInfo;

/**
 * 登录服务返回的结果
 *
 */
public class LoginRes extends BaseResModel
{
	public UserInfo data;
}
