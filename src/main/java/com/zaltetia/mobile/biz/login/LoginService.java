/*
 * Client for login, relogin, logout, version check, push reporting, card info and sign-in calls.
 * The constructor caches the client id, clientSd, the "android" platform and the version name, and
 * opens the user store. The login paths also add a channel from ChannelResolver and a built
 * "otherParams" string. After login or device relogin, a reward in the response is shown through
 * openRewardView. Session-bound calls read the stored user at call time, except logout, which
 * takes tid and session_id as arguments.
 */
package com.zaltetia.mobile.biz.login;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.zaltetia.mobile.biz.BaseService;
import com.zaltetia.mobile.biz.hbcard.HBCardRes;
import com.zaltetia.mobile.biz.login.res.DeviceReloginRes;
import com.zaltetia.mobile.biz.login.res.LoginRes;
import com.zaltetia.mobile.biz.login.res.VerificationloginRes;
import com.zaltetia.mobile.biz.logout.res.LogoutRes;
import com.zaltetia.mobile.biz.sign.res.SignActionRes;
import com.zaltetia.mobile.biz.sign.res.SignCalendarRes;
import com.zaltetia.mobile.channel.ChannelResolver;
import com.zaltetia.mobile.client.ClientInfo;
import com.zaltetia.mobile.common.util.AppInfoUtils;
import com.zaltetia.mobile.framework.application.CampusApplication;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.update.CheckVersionRes;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

public class LoginService extends BaseService<LoginApi> {

	private Context context;
	private UserDataService userDataService;
	/** client_id **/
	protected String clientId;
	/** client_sd **/
	protected String clientSd;
	/** 平台 **/
	protected String platform;
	/** 版本号 **/
	protected String versionName;
	/**
	 * Keeps the context, because channel and device strings are resolved again on each login call.
	 */
	public LoginService(Context context) {
		super(context);
		this.context=context;
		// 初始化一些重要参数
		clientSd = ClientInfo.getInstance().getClientSd();
		clientId = ClientInfo.getInstance().getClientId();
		platform="android";
		versionName=AppInfoUtils.getVersionName(context);
		userDataService=new UserInfoFileServiceImpl(context);
	}
	
	/**
	 * 手机号登入
	 * 
	 * @param tele_enc
	 *            登入的手机号
	 * @param pwd_enc
	 *            加密后的登入密码
	 * @param sms
	 *            短信验证码
	 * @return 登入结果
	 */
	public LoginRes login(String tele_enc, String pwd_enc,String sms) {
		String channel=ChannelResolver.resolveChannel(context);
		// otherParams has the form "version=<name>&<device info>&<network>". With version name 3.2
		// it starts "version=3.2&", then the device info, then "&" and the network text.
		StringBuffer otherParams = new StringBuffer();
		otherParams.append("version=" + AppInfoUtils.getVersionName(context));
		otherParams.append("&");
		otherParams.append(AppInfoUtils.getDeviceInfo());
		otherParams.append("&");
		otherParams.append(AppInfoUtils.getDeviceNetWork(context));
		LoginRes loginRes=mServiceInterface.login(clientId, clientSd, platform, versionName,tele_enc, pwd_enc, sms, channel,otherParams.toString());
		// The reward view opens only when both data and data.reward are present; true is passed as
		// openRewardView's second argument.
		if(loginRes.data!=null&&loginRes.data.reward!=null){
			openRewardView(loginRes.data.reward,true);
		}

				
		return loginRes;
	}
	/**
	 * 第三方登入
	 * @param logininfo
	 * 		登入信息
	 */
	public VerificationloginRes  otherVerification(String logininfo) {
		// Builds the same channel and otherParams as login, but no reward check follows.
		String channel=ChannelResolver.resolveChannel(context);
		StringBuffer otherParams = new StringBuffer();
		otherParams.append("version=" + AppInfoUtils.getVersionName(context));
		otherParams.append("&");
		otherParams.append(AppInfoUtils.getDeviceInfo());
		otherParams.append("&");
		otherParams.append(AppInfoUtils.getDeviceNetWork(context));
		// Argument order differs from login: logininfo and channel come first, and clientSd comes
		// after versionName.
		return mServiceInterface.otherLogin(logininfo,channel,clientId, platform, versionName, clientSd,otherParams.toString());
	}
	
	/**
	 * 手机号登入获得验证码接口
	 * 
	 * @param tele_enc 登入的手机号
	 * @return 获得验证码结果
	 */
	public BaseResModel newDeviceSMSReq(String tele_enc) {
		// Needs no stored user, so it can be called before any login.
		return mServiceInterface.newDeviceSMSReq(clientId, clientSd, platform, versionName, tele_enc);
	}

	/**
	 * 设备重连 
	 *
	 * @return 重连结果
	 */
	public DeviceReloginRes deviceRelogin() {
		// Relogin depends on a saved user, because both its tid and session_id are read here.
		UserInfo userInfo = userDataService.getUserInfo();
		String channel=ChannelResolver.resolveChannel(context);
		
		StringBuffer otherParams = new StringBuffer();
		otherParams.append("version=" + AppInfoUtils.getVersionName(context));
		otherParams.append("&");
		otherParams.append(AppInfoUtils.getDeviceInfo());
		otherParams.append("&");
		otherParams.append(AppInfoUtils.getDeviceNetWork(context));
		
		// Uses the last location the application holds, so one must already be recorded before
		// this call.
		BDLocation location = CampusApplication.getInstance().getLastBDLocation();
		// Coordinates become strings through concatenation; for example, latitude 31.5 gives
		// "31.5". Latitude is sent before longitude here, unlike the life-circle and school calls.
		DeviceReloginRes deviceReloginRes= mServiceInterface.deviceRelogin(clientId, clientSd, platform, versionName, userInfo.tid, userInfo.session_id, channel, location.getLatitude() + "", location.getLongitude() + "", otherParams.toString());
		// As in login, a returned reward opens the reward view before the result is returned.
		if(deviceReloginRes.data!=null&&deviceReloginRes.data.reward!=null){
			openRewardView(deviceReloginRes.data.reward,true);
		}
	
		return deviceReloginRes;
	}
	/**
	 * 用户退出
	 * 
	 * @return 退出结果
	 */
	public LogoutRes logout(String tid,String session_id) {
		// The tid and session_id come from the caller rather than the store, so a logout can
		// target values already removed from storage.
		return mServiceInterface.logout(clientId, clientSd, platform, versionName, tid, session_id);
	}
	
	
	/**
	 * 检查版本
	 * 
	 * @param channel 渠道
	 * @return 检查版本
	 */
	public CheckVersionRes checkVesion(String channel) {
		UserInfo userInfo = userDataService.getUserInfo();
		// Sends the literal "android" and the session id, but not the client values or the version
		// name.
		return mServiceInterface.checkVersion("android",channel,userInfo.session_id);
	}
	/**
	 * 推送上报点击
	 * */
	public BaseResModel pushClickReport(String pushid){
		UserInfo userInfo = userDataService.getUserInfo();
		// This is the only call here that allows a missing stored user; it then sends an empty
		// session id.
		return mServiceInterface.pushClickReport("android",versionName, userInfo!=null?userInfo.session_id:"", pushid);
	}
	/**
	 * 获取用户黑贝卡信息
	 * */
	public HBCardRes getHBCardInfo(){
		UserInfo userInfo=userDataService.getUserInfo();
		// Sends the session id first, with platform and version, but without the client values.
		return mServiceInterface.getCheckUserInfo(userInfo.session_id, platform, versionName);
	}
	/**
	 * 用户日历签到
	 * */
	public SignCalendarRes userSignCalendar(){
		UserInfo userInfo=userDataService.getUserInfo();
		// Sends the client values first and the session id last; openClientSign uses the same
		// order.
		return mServiceInterface.userSignCalendar(clientId,clientSd, platform, versionName,userInfo.session_id);
	}
	/**
	 * 用户签到
	 * */
	public SignActionRes openClientSign(){
		UserInfo userInfo=userDataService.getUserInfo();
		return mServiceInterface.openClientSign(clientId,clientSd, platform, versionName,userInfo.session_id);
	}
}
