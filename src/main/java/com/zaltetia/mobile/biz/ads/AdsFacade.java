/*
 * Declares the ad request call; its annotation sets the action name, the ad URL mode and the
 * parameter names sent.
 */
package com.zaltetia.mobile.biz.ads;

import com.zaltetia.mobile.biz.ads.res.AdsDataRes;
import com.zaltetia.mobile.invoke.ConnectParam;
import com.zaltetia.mobile.invoke.UrlMode;

public interface AdsFacade { 
	
	/**
	 * The eight names in value pair up with the eight method parameters, in order.
	 */
	@ConnectParam(act = "InmobiShowadV3", urlMode=UrlMode.URL_INMOBADS, value = { "clientid",
			"clientsd", "os", "version", "iem", "o1", "um5", "ua" })
	public AdsDataRes requestAds(String clientid, String clientsd,
			String os, String version, String imei, String androidId_sha1,String androidId_md5, String ua);
}
