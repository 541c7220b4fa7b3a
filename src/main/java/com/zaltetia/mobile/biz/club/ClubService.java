/*
 * Fetches club data (the activity board, index, info and member list) through the API interface
 * held by BaseService. Each call first reads the stored user's session id and passes it along with
 * the club id. The constructor captures values from ClientInfo, a fixed platform string and the
 * app version name once.
 */
package com.zaltetia.mobile.biz.club;

import android.content.Context;

import com.zaltetia.mobile.biz.BaseService;
import com.zaltetia.mobile.biz.act.res.BoardListRes;
import com.zaltetia.mobile.client.ClientInfo;
import com.zaltetia.mobile.common.util.AppInfoUtils;
import com.zaltetia.mobile.model.res.club.ClubIndexRes;
import com.zaltetia.mobile.model.res.club.ClubInfoRes;
import com.zaltetia.mobile.model.res.club.MemberListRes;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

public class ClubService extends BaseService<ClubApi> {

	private UserDataService userDataService;


	protected String clientId;
	protected String clientSd;
	protected String platform;	
	protected String versionName;

	public ClubService(Context context) {
		super(context);

		// User info is read from this store on every call rather than cached, so each request
		// carries the session id current at call time.
		userDataService = new UserInfoFileServiceImpl(context);

		// Copied once at construction, so this instance does not see later changes in ClientInfo.
		clientId = ClientInfo.getInstance().getClientId();
		clientSd = ClientInfo.getInstance().getClientSd();
		platform = "android";
       versionName = AppInfoUtils.getVersionName(context); 
	}

	
	public BoardListRes getClubActivities(String clubId,
			String pageIndex, String pageSize){
		
		UserInfo userInfo = userDataService.getUserInfo();
		
		// The trailing "1" is sent unchanged on every call; paging values are forwarded as given
		// strings.
		return mServiceInterface.GetClubActivities(userInfo.session_id, clubId, pageIndex, pageSize, "1");
	}

	public ClubIndexRes getClubIndex(String clubId){
		
		UserInfo userInfo = userDataService.getUserInfo();
		
		return mServiceInterface.GetClubIndex(userInfo.session_id, clubId);
	}
	

	public ClubInfoRes getClubInfo(String clubId){
		
		UserInfo userInfo = userDataService.getUserInfo();
		
		return mServiceInterface.GetClubInfo(userInfo.session_id, clubId);
	}
	
	public MemberListRes getClubMemberList(String clubId,
			String pageIndex, String pageSize){
		
		UserInfo userInfo = userDataService.getUserInfo();
		
		return mServiceInterface.GetClubMemberList(userInfo.session_id, clubId, pageIndex, pageSize);
	}
	
}
