/*
 * Loads the home board list for a given url. The constructor captures the client id, clientSd, the
 * fixed "android" platform and the app version name. getHomeIndex adds the current session id from
 * the stored user and sends these with the url. Each call reads the user data again, so it follows
 * the latest saved session.
 */
package com.zaltetia.mobile.biz.home;

import android.content.Context;

import com.zaltetia.mobile.biz.BaseService;
import com.zaltetia.mobile.biz.act.res.BoardListRes;
import com.zaltetia.mobile.client.ClientInfo;
import com.zaltetia.mobile.common.util.AppInfoUtils;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

public class HomeService extends BaseService<HomeApi> {

	/** client_id **/
	protected String clientId;
	/** client_sd **/
	protected String clientSd;
	/** 平台 **/
	protected String platform;
	/** 版本号 **/
	protected String versionName;
	private UserDataService userDataService;

	public HomeService(Context context) {
		super(context);
		userDataService = new UserInfoFileServiceImpl(context);
		// 初始化一些重要参数
		clientId = ClientInfo.getInstance().getClientId();
		clientSd = ClientInfo.getInstance().getClientSd();
		platform = "android";
		versionName = AppInfoUtils.getVersionName(context);
	}

	public BoardListRes getHomeIndex(String url) {
		UserInfo userInfo = userDataService.getUserInfo();
		// Argument order follows HomeApi: the four client values come first, then the session id,
		// then the url. This is not the same order GoodsService uses for its own getHomeIndex.
		return mServiceInterface.getHomeIndex(clientId, clientSd, platform, versionName, userInfo.session_id, url);
	}

}
