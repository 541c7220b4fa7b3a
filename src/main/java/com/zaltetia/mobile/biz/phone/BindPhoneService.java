/*
 * Wraps the phone-binding calls of the inherited service interface. The constructor reads the
 * client id, the version name and a fixed platform string once, and each method forwards its
 * arguments together with these values. Binding also reads the stored user record on every call to
 * supply its session id and user id.
 */
package com.zaltetia.mobile.biz.phone;

import android.content.Context;

import com.zaltetia.mobile.biz.BaseService;
import com.zaltetia.mobile.biz.login.res.LoginRes;
import com.zaltetia.mobile.client.ClientInfo;
import com.zaltetia.mobile.common.util.AppInfoUtils;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

public class BindPhoneService extends BaseService<PhoneServiceInterface> {
    
    private UserDataService userDataService;
    
	protected String clientId;
	protected String clientSd;
	protected String platform; // 平台型号
	protected String versionName; // 版本

	public BindPhoneService(Context context) {
		super(context);
		
		userDataService = new UserInfoFileServiceImpl(context);
		clientId = ClientInfo.getInstance().getClientId();
		clientSd = ClientInfo.getInstance().getClientSd();
		platform = "android";
		versionName = AppInfoUtils.getVersionName(context);
	}
	
	
	/**
	 * 发送绑定手机号验证码
	 */
	public BaseResModel sendBindPhoneSMSReq(String phoneNum, String isForcefully) {
		// Unlike bindPhoneNum, this reads no stored user record, so it can be called without one.
		return mServiceInterface.bindPhoneSMSReq(clientId, phoneNum, platform, versionName, isForcefully);
	}
	
    
    /**
     * 发送手机验证码
     *
     * @param phoneNum 手机号码
     * @param targetType 目标类型
     * @param isForcefully 是否强制发送
     */
    public BaseResModel sendPhoneSMSReq(String phoneNum, String targetType, String isForcefully) {
        return mServiceInterface.sendPhoneSMSReq(clientId, phoneNum, targetType, platform, versionName, isForcefully);
    }
	
	
	/**
	 * 绑定手机号码
	 */
	public LoginRes bindPhoneNum(String phoneNum, String code, String invitecode, String email,
            String pwd) {
	    // The user record is read again on each call, so a session id saved after construction is
	    // picked up.
	    UserInfo userInfo = userDataService.getUserInfo();
	    return mServiceInterface.bindPhoneNum(userInfo.session_id, phoneNum, code, platform, versionName,
	            userInfo.userid, invitecode, email, pwd);
	}

	
	
	
}
