/*
 * Wraps the life-circle API: business index, business lists, business detail, comment lists and
 * posting a comment. The constructor caches the client id, clientSd, the "android" platform and
 * the app version name. Only the session id from the stored user is added to each request. It is
 * read from storage on every call, so no method holds session state of its own.
 */
package com.zaltetia.mobile.biz.life;

import android.content.Context;

import com.zaltetia.mobile.biz.BaseService;
import com.zaltetia.mobile.biz.life.res.LifeCircleCommentListRes;
import com.zaltetia.mobile.biz.life.res.LifeCircleCommentRes;
import com.zaltetia.mobile.biz.life.res.LifeCircleRes;
import com.zaltetia.mobile.client.ClientInfo;
import com.zaltetia.mobile.common.util.AppInfoUtils;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

public class LifeCircleService extends BaseService<LifeCircleApi>{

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

	public LifeCircleService(Context context) {
		super(context);
		
		this.context = context;
		userDataService=new UserInfoFileServiceImpl(context);
		// 初始化一些重要参数
		clientSd = ClientInfo.getInstance().getClientSd();
		clientId = ClientInfo.getInstance().getClientId();
		platform="android";
		versionName=AppInfoUtils.getVersionName(context);
	}

	
	public LifeCircleRes getLifeBusinessIndex(String lon,String lat){
		UserInfo userInfo=userDataService.getUserInfo();
		// Longitude goes before latitude. Both are passed as the strings the caller gives, and the
		// session id is added last.
		return mServiceInterface.getLifeBusinessIndex(lon, lat, userInfo.session_id);
	}
	
	/**
	 * The Object parameters are forwarded without any conversion, so their wire form is whatever
	 * the API layer makes of them.
	 */
	public BaseResModel postLifeCommentPost (String id,String content,float star ,String pic,Object subcategoryid,Object consme,Object payway,Object imei,Object phonemodel,Object app_last_version){
		UserInfo userInfo=userDataService.getUserInfo();
		// The session id is placed between pic and subcategoryid, so the API's parameter order
		// differs from this method's.
		return mServiceInterface.postLifeCommentPost(id, content, star, pic, userInfo.session_id, subcategoryid, consme, payway, imei, phonemodel, app_last_version);
	}
	
	public LifeCircleRes getLifeBusinessList(String attr,String nearby,int page,int order,String keywords){
		UserInfo userInfo=userDataService.getUserInfo();
		// page and order are ints, but keywords may be any string, and all of them go through
		// unchanged. The session id sits third.
		return mServiceInterface.getLifeBusinessList(attr, nearby, userInfo.session_id, page, order, keywords);
	}
	
	public LifeCircleCommentRes getLifeBusinessInfo(String id){
		UserInfo userInfo=userDataService.getUserInfo();
		// Returns one business's detail together with its first comments, as a
		// LifeCircleCommentData.
		return mServiceInterface.getLifeBusinessInfo(id,userInfo.session_id);
	}
	public LifeCircleCommentListRes getLifeCommentList(String businessid ,String page){
		UserInfo userInfo=userDataService.getUserInfo();
		// Unlike getLifeBusinessInfo, the session id comes first here, and page is a string.
		return mServiceInterface.getLifeCommentList(userInfo.session_id, businessid, page);
	}
	
	
	
}
