package com.zaltetia.mobile.login;

import java.io.Serializable;

/**
 * 第三方账号登录得到的用户资料，以 "userinfo" 在补充资料、手机验证各步之间传递
 */
public class OtherUserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 第三方账号 id */
	public String openId;
	/** 第三方平台（账号类型） */
	public String platform;
	public String accessToken;
	public String nickname;
	public String avatarUrl;
	/** "男" 或 "女" */
	public String gender;
	public String schoolId;
	public String password;
	public String phoneNum;
}
