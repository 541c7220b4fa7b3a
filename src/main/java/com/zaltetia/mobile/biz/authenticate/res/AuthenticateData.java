/*
 * Serializable result of a student verification: a status id and a message.
 */
package com.zaltetia.mobile.biz.authenticate.res;

import java.io.Serializable;

public class AuthenticateData implements Serializable {
	private static final long serialVersionUID = 774671993752288165L;
	/**
	 * 状态
	 */
	public int id;
	/**
	 * 信息
	 */
	public String msg;

}
