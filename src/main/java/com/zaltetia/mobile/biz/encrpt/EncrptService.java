/*
 * Requests a signature from the server for the stored user's session. The constructor caches the
 * client id, client sd, a fixed "android" platform string and the app version. createEncrypt sends
 * session_id, client id, platform and version, and returns the EncrptRes whose data holds the sign
 * string.
 */
package com.zaltetia.mobile.biz.encrpt;

import android.content.Context;

import com.zaltetia.mobile.biz.BaseService;
import com.zaltetia.mobile.biz.encrpt.res.EncrptRes;
import com.zaltetia.mobile.client.ClientInfo;
import com.zaltetia.mobile.common.util.AppInfoUtils;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

/**
 * @description:服务器签名
 */
public class EncrptService extends BaseService<EncrptServiceInterface>{

	private UserDataService userDataService;
	protected String clientSd, clientId, platform, versionName;
	
	public EncrptService(Context cxt) {
		super(cxt);
		userDataService = new UserInfoFileServiceImpl(cxt);
		clientId = ClientInfo.getInstance().getClientId();
		clientSd = ClientInfo.getInstance().getClientSd();
		platform = "android";
		versionName = AppInfoUtils.getVersionName(cxt);
	}
	
	public EncrptRes createEncrypt(){
		UserInfo userInfo = userDataService.getUserInfo();
		// A stored user is required, because a null UserInfo throws NullPointerException here
		// before the request.
		return mServiceInterface.createEncrypt(userInfo.session_id, clientId, platform, versionName);
	}
}
