/*
 * Registers a push token with the server. The constructor fixes the platform string and reads the
 * app version name once, and bindDevice pairs them with the token and the session id of the stored
 * user record.
 */
package com.zaltetia.mobile.biz.push;

import android.content.Context;

import com.zaltetia.mobile.biz.BaseService;
import com.zaltetia.mobile.common.util.AppInfoUtils;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

public class PushMsgService extends BaseService<PushServiceInterface> {

    private UserDataService userDataService;

    protected String platform; // 平台型号
    protected String versionName;           // 版本号

    public PushMsgService(Context context) {
        super(context);
        userDataService = new UserInfoFileServiceImpl(context);
        platform = "android";
        versionName = AppInfoUtils.getVersionName(context);
    }


    /**
     * 绑定设备
     */
    public BaseResModel bindDevice(String token) {
        // Read per call rather than in the constructor, so the token is bound to whatever session
        // is stored at that moment.
        UserInfo userInfo = userDataService.getUserInfo();
        return mServiceInterface.bindDevice(userInfo.session_id, platform, versionName, token);
    }


}
