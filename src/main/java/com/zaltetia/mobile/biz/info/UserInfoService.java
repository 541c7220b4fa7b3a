/*
 * Queries person details and campus user lists. Each method reads the stored user's session id at
 * call time and sends it first, followed by the caller's arguments unchanged. Unlike the other
 * services, no client id, version or platform is sent.
 */
package com.zaltetia.mobile.biz.info;

import android.content.Context;

import com.zaltetia.mobile.biz.BaseService;
import com.zaltetia.mobile.model.res.school.CampusUserListRes;
import com.zaltetia.mobile.model.res.user.PersonInfoRes;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

public class UserInfoService extends BaseService<UserInfoApi> {

	private UserDataService userDataService;

	public UserInfoService(Context context) {
		super(context);
		userDataService = new UserInfoFileServiceImpl(context);
	}

	public PersonInfoRes getPersonInfo(String user_id) {
		UserInfo userInfo = userDataService.getUserInfo();
		// A stored user is required here, because userInfo is dereferenced directly.
		return mServiceInterface.getPersonInfo( userInfo.session_id,user_id);
	}
	
	
	public CampusUserListRes getOneSchoolUserList(String schoolid,String page,String count) {
		UserInfo userInfo = userDataService.getUserInfo();
		// page and count are passed through as strings with no parsing or range check. For
		// example, "1" and "20" reach the API exactly as given.
		return mServiceInterface.getOneSchoolUserList(userInfo.session_id,schoolid,page, count);
	}
}
