/*
 * Sends invite-code and phone-number binding requests to the server on behalf of the user stored
 * on the device. The constructor reads the client id, client sd, a fixed "android" platform string
 * and the app version once. Each request method then loads the stored UserInfo and passes its
 * session_id, together with those values, to mServiceInterface. It returns the response model as
 * is.
 */
package com.zaltetia.mobile.biz.code;

import android.content.Context;

import com.zaltetia.mobile.biz.BaseService;
import com.zaltetia.mobile.client.ClientInfo;
import com.zaltetia.mobile.common.util.AppInfoUtils;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.presonsetting.IcodeFlagRes;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

/**
 * @description:邀请码与手机号绑定
 */
public class CodeService extends BaseService<CodeServiceInterface>{

	private Context context;
	private UserDataService userDataService;
	/**
	 * These values are read only in the constructor, so a later change in ClientInfo is not seen
	 * by an existing instance.
	 */
	protected String clientSd, clientId, platform, versionName;
	
	public CodeService(Context cxt) {
		super(cxt);
		this.context = cxt;
		userDataService = new UserInfoFileServiceImpl(cxt);
		clientSd = ClientInfo.getInstance().getClientSd();
		clientId = ClientInfo.getInstance().getClientId();
		platform = "android";
		versionName = AppInfoUtils.getVersionName(cxt);
	}

	/**
	 * 绑定  填写  邀请码接口
	 * 
	 * icode	邀请码
	 * */
	public BaseResModel postBindIcode(String icode){
		// A stored user is required here, because a null UserInfo throws NullPointerException
		// before any request is made.
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.postBindIcode(clientId, clientSd, platform, versionName, userInfo.session_id, icode);
	}

	/**
	 * 绑定手机号码
	 * 
	 * mobile	手机号码
	 * code	验证码
	 * */
	public IcodeFlagRes postBindMobile(String phone , String sixCode){
		UserInfo userInfo = userDataService.getUserInfo();
		// The phone number and the six-digit code follow session_id, in that order, after the four
		// client values.
		return mServiceInterface.postBindMobile(clientId, clientSd, platform, versionName, userInfo.session_id, phone, sixCode);
	}
	
}
