/*
 * Carries one banner's links and texts, used by SplashData and LoginInfoGetData.
 */
package com.zaltetia.mobile.biz.config.res;

public class Banner {
	public String banner_url;
	public String dest_url;
	public String title;
	public String intro;
	public String desc_url;
	public String image_url;
}
