/*
 * Builds an ad request from the client identity, a fixed "android" os, the app version and device
 * identifiers, then sends it through the ad facade. The constructor caches the identity fields
 * once, while each requestAds call reads the device values afresh.
 */
package com.zaltetia.mobile.biz.ads;

import android.content.Context;
import android.text.TextUtils;

import com.zaltetia.mobile.biz.BaseService;
import com.zaltetia.mobile.biz.ads.res.AdsDataRes;
import com.zaltetia.mobile.client.ClientInfo;
import com.zaltetia.mobile.pay.HashUtil;
import com.zaltetia.mobile.common.util.AppInfoUtils;
import com.zaltetia.mobile.common.device.DeviceInfo;

public class AdsService extends BaseService<AdsFacade> { 
	protected String clientsd;// android clientsd
	protected String clientid;// android clientid
	protected String os;
	protected String version;
	
	public AdsService(Context context) {
		super(context); 
		this.clientsd = ClientInfo.getInstance().getClientSd();
		this.clientid = ClientInfo.getInstance().getClientId();
		this.os = "android"; 
		this.version=AppInfoUtils.getVersionName(context);
	}
	
	public AdsDataRes requestAds() {
		String androidId =DeviceInfo.getAndroidID();
		// A null or empty Android ID becomes an empty string, so both hash calls always receive a
		// non-null value.
		if(TextUtils.isEmpty(androidId)){
			androidId = "";
		} 
		// Both digests are lowercased before they are sent.
		String sha1 = HashUtil.getSha1(androidId).toLowerCase(); 
		String md5 = HashUtil.getMd5(androidId.getBytes()).toLowerCase();
		return mServiceInterface.requestAds(clientid, clientsd, os, version, DeviceInfo.getImei(),sha1 ,md5, DeviceInfo.getWebUserAgent());
	} 
}
