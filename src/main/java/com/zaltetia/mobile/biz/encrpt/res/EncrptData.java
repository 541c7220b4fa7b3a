/*
 * Payload of createEncrypt, carrying the server-produced signature in sign.
 */
package com.zaltetia.mobile.biz.encrpt.res;

public class EncrptData {
	public String sign;
}
