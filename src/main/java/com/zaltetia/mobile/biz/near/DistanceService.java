/*
 * Fetches a page of nearby users for the signed-in user: getNearUser reads the current session id
 * from a UserInfoFileServiceImpl built in the constructor and forwards it, with the coordinates
 * and paging values, to the inherited NearFacade interface.
 */
package com.zaltetia.mobile.biz.near;

import android.content.Context;

import com.zaltetia.mobile.biz.BaseService;
import com.zaltetia.mobile.model.res.nearby.NearUserListRes;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

public class DistanceService extends BaseService<NearFacade> {
    private UserDataService userDataService;

    public DistanceService(Context context) {
        super(context);
        userDataService = new UserInfoFileServiceImpl(context);
    }

    public NearUserListRes getNearUser(String longitude,
                                       String latitude,
                                       String page,
                                       String pageSize) {
        UserInfo userInfo = userDataService.getUserInfo();
        // Coordinates and paging values are passed through as strings, unparsed and unchecked.
        return mServiceInterface.getNearUser(userInfo.session_id,
                longitude, latitude, page, pageSize);
    }

}
