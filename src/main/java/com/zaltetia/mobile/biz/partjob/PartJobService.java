/*
 * Wraps PartJobFacade so callers pass only filter and paging values. The constructor caches client
 * id, client sd, os and app version once. Each method then reads the stored user's session_id and
 * forwards it, with those cached values and the caller's arguments, to the facade through the
 * inherited mServiceInterface. The facade result is returned unchanged.
 */
package com.zaltetia.mobile.biz.partjob;

import android.content.Context;

import com.zaltetia.mobile.biz.BaseService;
import com.zaltetia.mobile.biz.partjob.res.PartJobListRes;
import com.zaltetia.mobile.client.ClientInfo;
import com.zaltetia.mobile.common.util.AppInfoUtils;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

public class PartJobService extends BaseService<PartJobFacade>{

	/**
	 * Read afresh on every call rather than cached, so each request uses whatever UserInfo is
	 * stored at that moment.
	 */
	private UserDataService userDataService;
	
	protected String clientid;
	protected String clientsd;
	protected String os;
	protected String version;
	
	public PartJobService(Context context) {
		super(context);
		userDataService = new UserInfoFileServiceImpl(context);
		// Client id and sd are taken from the ClientInfo singleton only here, so later changes
		// there are not seen by this instance.
		clientid = ClientInfo.getInstance().getClientId();
		clientsd = ClientInfo.getInstance().getClientSd();
		// Fixed value sent as the os parameter of every request.
		os = "android";
		version = AppInfoUtils.getVersionName(context);
	}

	/** 兼职列表
	 * @param type
	 * @param page 
	 * @return PartJobListRes
	 */
	public PartJobListRes getPartJobList(String type,String page){
		// A stored UserInfo is required; its session_id is read without a null check.
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.getPartJobList(userInfo.session_id, os,
				version, clientid, clientsd, type, page);
	}
	
	/** 收藏的兼职列表
	 * @param page 
	 * @return PartJobListRes
	 */
	public PartJobListRes getMyColletJob(String page){
		// Same session and client values as getPartJobList, but with no type filter.
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.getMyColletJob(userInfo.session_id, os,
				version, clientid, clientsd, page);
	}
	
	
	/** 兼职搜索
	 * @param kw (搜索关键字)
	 * @param page
	 * @return PartJobListRes
	 */
	public PartJobListRes getSearchJobList(String kw,String page){
		UserInfo userInfo = userDataService.getUserInfo();
		// The arguments arrive as (kw, page) but are forwarded page first, then kw, matching the
		// facade's declared order.
		return mServiceInterface.getSearchJobList(userInfo.session_id, os,
				version, clientid, clientsd, page, kw);
	}
	
	
}
