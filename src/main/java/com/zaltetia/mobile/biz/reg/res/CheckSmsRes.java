/*
 * Payload of the SMS code check response, carrying only a sign string.
 */
package com.zaltetia.mobile.biz.reg.res;

public class CheckSmsRes {

	public String sign;
}
