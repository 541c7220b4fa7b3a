/*
 * Payload of loginInfoGet: one banner plus the board configuration in attrinfo.
 */
package com.zaltetia.mobile.biz.config.res;

public class LoginInfoGetData {
	public Banner banner;
	public TabConfigData attrinfo;
}
