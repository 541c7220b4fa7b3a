/*
 * Student verification status saved in local user info. verify_status takes the three constants 0,
 * 1 and 2, and is_new starts true unless it is set.
 */
package com.zaltetia.mobile.biz.authenticate.res;

import java.io.Serializable;

public class AuthenticateStatusData implements Serializable {
	private static final long serialVersionUID = 4537582786848352009L;

	/**
	 * 0认证中 1认证通过,2未认证(跳转官方认证)
	 */
	public static final int AUTHENTICATING = 0;
	public static final int AUTHENTICATED = 1;
	public static final int NOT_AUTHENTICATE = 2;
	/**
	 * 学生认证状态
	 */
	public int verify_status;
	/**
	 * 年级
	 */
	public String grade;
	/**
	 * 是否新生
	 */
	public boolean is_new = true;
	/**
	 * 专业
	 */
	public String major;
	
	public int beauty;
	
	public String msg;

}
