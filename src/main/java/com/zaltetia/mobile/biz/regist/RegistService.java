/*
 * Wraps registration and verification calls of the inherited service interface. The constructor
 * captures the context, the client id, clientSd, a fixed platform string and the version name.
 * Each method forwards its arguments plus the subset of these values that its interface call
 * takes. Both registration paths also build a channel string and a device-info string from the
 * context on every call, and newUserReg opens a reward view when the response carries a reward.
 * The nickname check sends only the nickname, with no client values.
 */
package com.zaltetia.mobile.biz.regist;

import android.content.Context;

import com.zaltetia.mobile.biz.BaseService;
import com.zaltetia.mobile.biz.reg.res.CheckSMSCodeRes;
import com.zaltetia.mobile.biz.reg.res.GetRandomCodeRes;
import com.zaltetia.mobile.biz.reg.res.RegistRes;
import com.zaltetia.mobile.biz.reg.res.RequestVerifyRes;
import com.zaltetia.mobile.channel.ChannelResolver;
import com.zaltetia.mobile.client.ClientInfo;
import com.zaltetia.mobile.common.util.AppInfoUtils;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.school.CampusVersionInfoRes;

public class RegistService extends BaseService<RegistServiceInterface>{


    /**
     * Kept for the per-call channel and device-info lookups in the two registration methods.
     */
    private Context context;
	protected String clientId;
	protected String clientSd;
	protected String platform; // 平台型号
	protected String versionName; // 版本
	
	public RegistService(Context context){
		super(context);
		this.context = context;
	    clientId = ClientInfo.getInstance().getClientId();
        clientSd = ClientInfo.getInstance().getClientSd();
        platform = "android";
        this.versionName = AppInfoUtils.getVersionName(context);
	}

    
    
    /**
     * 用户注册
     * 
     * @param mobile 手机号
     * @param pwd 密码
     */
    public RegistRes newUserReg(String mobile, String pwd, String nickname, String invitecode,
            String birthday, String email, String dev_token) {
        // Here the resolved channel travels in the unionid parameter; in otherUserReg, unionid
        // comes from the caller and the channel is sent separately.
        String unionid = ChannelResolver.resolveChannel(context);
        // Joins three parts with "&", giving the form version=<name>&<device info>&<network info>;
        // the version name is read again here rather than taken from versionName.
        String devinfo = "version=" + AppInfoUtils.getVersionName(context) + "&" + AppInfoUtils.getDeviceInfo()
                + "&" + AppInfoUtils.getDeviceNetWork(context);
        
        RegistRes registRes = mServiceInterface.newUserReg(clientId, clientSd, platform, versionName,
                mobile, pwd, nickname, invitecode, birthday, email, dev_token, unionid, devinfo);
        
        // Both null checks are needed since either level can be missing. The response is returned
        // whether or not a reward view opens.
        if (registRes.data != null && registRes.data.reward != null) {
            openRewardView(registRes.data.reward, true);
        }
        
        return registRes;
    }
    
    
    public RegistRes otherUserReg(String unionid, String mobile, String pwd, String auth_code,
            String nickname, String invitecode, String birthday, String email, String dev_token,
            String type) {

        String channel = ChannelResolver.resolveChannel(context);

        String devinfo = "version=" + AppInfoUtils.getVersionName(context) + "&"
                + AppInfoUtils.getDeviceInfo() + "&" + AppInfoUtils.getDeviceNetWork(context);

        return mServiceInterface.otherUserReg(clientId, clientSd, platform, versionName, unionid, channel,
                mobile, pwd, auth_code, nickname, devinfo, invitecode, birthday, email, dev_token, type);
    }
    
    /*
     * 验证昵称
     */
    public BaseResModel VerificationNickname(String nickname) {
       
        return mServiceInterface.VerificationNickname(nickname);
    }

    
    /**
     * 校验用户验证码
     * 
     * @param bindphone 手机号
     * @param smscode 验证码
     * @param openid openid
     */
    public CheckSMSCodeRes checkSMSCode(String bindphone, String smscode,
            String openid) {
        return mServiceInterface.checkSMSCode(bindphone, platform, versionName, smscode, openid, clientId);
    }

    /**
     * 获取手机验证码
     * 
     * @param bindphone 手机号
     */
    public GetRandomCodeRes getRandomCode(String bindphone) {

        return mServiceInterface.getRandomCode(bindphone, platform, versionName, clientId);
    }
    
    

    /**
     * 请求手机号码验证
     * 
     * @param bindphone 用户手机
     */
    public RequestVerifyRes requestVerifyRst(String bindphone) {
        return mServiceInterface.requestVerifyRst(bindphone, platform, versionName, clientId);
    }
    
    
    
    /**
     * 获取学校列表
     * @param keyword 搜索关键字
     */
    public CampusVersionInfoRes getSchoolList(String keyword) {
    	return mServiceInterface.getSchoolList(clientId, clientSd, keyword);
    }
}
