/*
 * Payload of a phone verification request: an integer status and a sign.
 */
package com.zaltetia.mobile.biz.reg.res;

public class RequestVerify {

	public int status;
	public String sign;
}
