/*
 * Fetches the goods home index from the server. The constructor reads the client id and clientSd
 * from the ClientInfo singleton, fixes the platform to "android" and reads the app version name
 * once. getHomeIndex then adds the stored user's session id and forwards all five values to the
 * API interface supplied by BaseService.
 */
package com.zaltetia.mobile.biz.goods;

import android.content.Context;

import com.zaltetia.mobile.biz.BaseService;
import com.zaltetia.mobile.client.ClientInfo;
import com.zaltetia.mobile.common.util.AppInfoUtils;
import com.zaltetia.mobile.model.res.goods.GoodsHomeIndexRes;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

public class GoodsService extends BaseService<GoodsApi> {
	
	private UserDataService userDataService;
	
	/** client_id **/
	protected String clientId;
	/** client_sd **/
	protected String clientSd;
	/** 平台 **/
	protected String platform;
	/** 版本号 **/
	protected String versionName;
	
	
	public GoodsService(Context context) {
		super(context);
		userDataService = new UserInfoFileServiceImpl(context);
		
		// 初始化一些重要参数
		clientId = ClientInfo.getInstance().getClientId();
		clientSd = ClientInfo.getInstance().getClientSd();
		platform = "android";
		versionName = AppInfoUtils.getVersionName(context);
	}

	/**
	 * The user record is read again on every call, so a session id saved after this service was
	 * built is still used. A stored user must exist, because session_id is read without a null
	 * check.
	 */
	public GoodsHomeIndexRes getHomeIndex() {
		UserInfo userInfo = userDataService.getUserInfo();
		
		return mServiceInterface.getHomeIndex(userInfo.session_id,platform,versionName,clientId,clientSd);
	}


}
