/*
 * Payload of screenBannerGet, holding a single Banner object.
 */
package com.zaltetia.mobile.biz.config.res;

public class SplashData {
	public Banner banner;
}
