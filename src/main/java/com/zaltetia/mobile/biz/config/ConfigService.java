/*
 * Wraps the board ("attr") configuration, nearby-distance, banner and login-info requests. The
 * constructor caches client id, client sd, platform and version. Each method loads the stored
 * UserInfo and forwards its session_id with some of those values to mServiceInterface. The
 * argument order differs by call: most calls put session_id first, while getAttrDetail and
 * loginInfoGet put it after the version. Only loginInfoGet accepts a missing stored user; every
 * other method dereferences userInfo directly.
 */
package com.zaltetia.mobile.biz.config;

import android.content.Context;

import com.zaltetia.mobile.biz.BaseService;
import com.zaltetia.mobile.biz.config.res.GetAttrDetailRes;
import com.zaltetia.mobile.biz.config.res.LoginInfoGetRes;
import com.zaltetia.mobile.biz.config.res.NearbyDisConfigRes;
import com.zaltetia.mobile.biz.config.res.SplashRes;
import com.zaltetia.mobile.biz.config.res.TabConfigRes;
import com.zaltetia.mobile.client.ClientInfo;
import com.zaltetia.mobile.common.util.AppInfoUtils;
import com.zaltetia.mobile.common.device.DeviceInfo;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

/**
 * 配置
 *
 */
public class ConfigService extends BaseService<ConfigServiceInterface>{

	private UserDataService userDataService;
	/**
	 * clientSd is sent only by loginInfoGet; the other requests use clientId, platform and
	 * versionName.
	 */
	protected String clientId,clientSd,platform,versionName;
	public ConfigService(Context cxt) {
		super(cxt);
		userDataService = new UserInfoFileServiceImpl(cxt);
		clientId = ClientInfo.getInstance().getClientId();
		clientSd = ClientInfo.getInstance().getClientSd();
		platform = "android";
		versionName = AppInfoUtils.getVersionName(cxt);
	}
	/**
	 * 获取版块左侧信息接口
	 */
	public TabConfigRes getLeftAttrConf() {
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.getLeftAttrConf(userInfo.session_id, clientId, platform, versionName);
	}
	/**
	 * 获取版块顶部列表次接口
	 */
	public TabConfigRes getAttrList() {
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.getAttrList(userInfo.session_id, clientId, platform, versionName);
	}

	/**
	 * 设置附近用户配置
	 *
	 * session_id	用户登录session
	 * dis	 	距离
	 */
	public BaseResModel setNearbyDisConfig(String dis) {
		UserInfo userInfo = userDataService.getUserInfo();
		// Only the session and the distance are sent here, with no client id or version, and the
		// distance goes as a string.
		return mServiceInterface.setNearbyDisConfig(userInfo.session_id, dis);
	}

	/**
	 * 获取附近用户配置
	 *
	 * session_id	用户登录session
	 */
	public NearbyDisConfigRes getNearbyDisConfig() {
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.getNearbyDisConfig(userInfo.session_id);
	}

	/**
	 * 获取广告条接口
	 * session_id	用户登录session
	 * clientid	 	机器标识
	 * ver	 	版本
	 * os	 	操作系统
	 * scale	 	屏幕密度
	 */
	public SplashRes screenBannerGet() {
		// The screen scale is read from DeviceInfo on every call rather than cached in the
		// constructor.
		String scale = DeviceInfo.getScale();
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.screenBannerGet(userInfo.session_id, clientId, platform,versionName, scale);
	}
	/**
	 *  配置信息接口
	 */
	public LoginInfoGetRes loginInfoGet() {
		UserInfo userInfo = userDataService.getUserInfo();
		// A null UserInfo becomes an empty session id, so this request can be made before anyone
		// has logged in.
		return mServiceInterface.loginInfoGet(clientId, clientSd, platform,versionName, (userInfo==null?"":userInfo.session_id));
	}

	/**
	 * 	版块关注接口
	 */
	public BaseResModel orderAttr(String attr){

		UserInfo userInfo = userDataService.getUserInfo();
		// unOrderAttr sends the same five arguments in the same order to UnOrderAttr.
		return mServiceInterface.OrderAttr(userInfo.session_id,clientId,platform,versionName,attr);
	}


	/**
	 *  解除版块关注
	 */
	public BaseResModel unOrderAttr(String attr){

		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.UnOrderAttr(userInfo.session_id,clientId,platform,versionName,attr);
	}

	/**
	 *  获取版块详细信息
	 */
	public GetAttrDetailRes getAttrDetail(String attr){

		UserInfo userInfo = userDataService.getUserInfo();
		// Here session_id comes after versionName, unlike orderAttr, where it leads.
		return mServiceInterface.getAttrDetail(clientId,platform,versionName,userInfo.session_id,attr);
	}
}
