/*
 * Wraps follow, unfollow and two paged list calls to the attention facade. Each method loads the
 * saved user info on every call and passes its session_id first, so a change of login takes effect
 * on the next call without rebuilding the service.
 */
package com.zaltetia.mobile.biz.attention;

import android.content.Context;

import com.zaltetia.mobile.biz.BaseService;
import com.zaltetia.mobile.model.res.attention.AttentionRes;
import com.zaltetia.mobile.model.res.attention.AttenttionListRes;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

public class AttentionService extends BaseService<AttentionFacade> { 
	/**
	 * Source of the stored user, read afresh by each method rather than cached.
	 */
	private UserDataService userDataService; 

	public AttentionService(Context context) {
		super(context); 
		userDataService = new UserInfoFileServiceImpl(context);
	}
	
	/**
	 * 关注
	 * 
	 * @param id
	 */
	public AttentionRes addattention(String id) {
		UserInfo userInfo = userDataService.getUserInfo();

		AttentionRes res = mServiceInterface.addattention(userInfo.session_id, id);
		// The reward view opens only when the reply carries both data and a reward, and the
		// response is returned either way.
		if(res.data != null && res.data.reward != null){
	    	openRewardView(res.data.reward, false);
	    }
		return res;
	} 
	
	/**
	* 取消关注 
	* @param id
	*/
	public AttentionRes cancelAttention(String id) {
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.cancelAttention(userInfo.session_id, id);
	}
	
	/**
	 * 关注列表 
	 * @param pageNum
	 * @param pageSize
	 */
	public AttenttionListRes getListAttention(String pageNum,String pageSize) {
		// Page number and page size pass through as strings, unchecked.
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.getListAttention(userInfo.session_id, pageNum, pageSize);
	}
	
	/**
	 * 趣商圈
	 * @param pageNum
	 * @param pageSize
	 */
	public AttenttionListRes getListFunAttention(String pageNum,String pageSize) {
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.getListFunAttention(userInfo.session_id, pageNum, pageSize);
	}
	 
	
}
