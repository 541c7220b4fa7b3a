/*
 * Plain data holder for what the server returns when a device logs in again. It carries the user
 * id, client version, city, default filter, update info, session id, app configuration, user
 * status and reward details. It reaches callers as the data field of DeviceReloginRes.
 */
package com.zaltetia.mobile.biz.login.res;

import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusData;
import com.zaltetia.mobile.model.res.reward.RewardData;
import com.zaltetia.mobile.model.res.update.UpdateInfo;
import com.zaltetia.mobile.user.info.AppConfig;
import com.zaltetia.mobile.user.info.UserTimeInfo;

/**
 * 设备重新登录返回的数据
 *
 */
public class DeviceRelogin
{
	/**
	 * 用户id
	 */
	public String tid;
	
	/**
	 * 	客户端版本
	 */
	public int v;
	
	/**
	 * 	城市名称
	 */
	public String cityname;
	

	/**
	 * 默认过滤城市
	 */
	public String default_filter;
	
	/**
	 * Kept as a String rather than a boolean, so callers compare its text.
	 */
	public String isShowPackage;
	
	/**
	 * 更新信息
	 */
	public UpdateInfo pkg;
	
	public long taelsum;
	
	public UserTimeInfo zaltetia;
	
	/**
	 * 会话id
	 */
	public String session_id;
	
	/**
	 * 配置项
	 */
	public AppConfig config;
	
	public String cardnumber;
	
	/**
	 * 	用户认证信息
	 */
	public AuthenticateStatusData user_status;
	
	/**
	 * 	奖励信息
	 */
	public RewardData reward;
}
