/*
 * Wraps SocializeFacade so screens can make socialize calls with only their call-specific
 * arguments. The constructor creates the user data service and caches clientid, clientsd, the
 * fixed os value and the app version name. Each public method then reads the current UserInfo,
 * puts its session_id and the four cached values first in the facade's fixed order, and returns
 * the facade's response unchanged. The session id is therefore read on every call, while the
 * client values are read once per instance.
 */
package com.zaltetia.mobile.biz.socialize;

import android.content.Context;

import com.zaltetia.mobile.biz.BaseService;
import com.zaltetia.mobile.biz.order.res.SubmitOrderRes;
import com.zaltetia.mobile.biz.socialize.res.GetHomeListRes;
import com.zaltetia.mobile.biz.socialize.res.SocialAddRes;
import com.zaltetia.mobile.biz.socialize.res.SocializeDetailRes;
import com.zaltetia.mobile.biz.socialize.res.SocializeListRes;
import com.zaltetia.mobile.common.util.AppInfoUtils;
import com.zaltetia.mobile.client.ClientInfo;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.bbs.comment.CommentRes;
import com.zaltetia.mobile.model.res.bbs.comment.FloorItemRes;
import com.zaltetia.mobile.model.res.bbs.comment.PostCommentRes;
import com.zaltetia.mobile.model.res.bbs.like.TopicLikeRes;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

public class SocializeService extends BaseService<SocializeFacade> {
	/**
	 * Source of the user's record, queried afresh in every request method rather than cached.
	 */
	private UserDataService mUserDataService;
	
	/**
	 * Client identity values are copied once from the ClientInfo singleton in the constructor, so
	 * later changes to ClientInfo are not seen by this instance.
	 */
	protected String clientid;
	protected String clientsd;
	protected String os;
	protected String version;
	
	public SocializeService(Context context) {
		super(context);
		mUserDataService = new UserInfoFileServiceImpl(context);
		
		clientid = ClientInfo.getInstance().getClientId();
		clientsd = ClientInfo.getInstance().getClientSd();
		// Fixed platform value sent as the os parameter of every request.
		os = "android";
		// Version name of the installed app, read once from the context and sent as the version
		// parameter.
		version = AppInfoUtils.getVersionName(context);
	}
	
	//获得发现列表
	public SocializeListRes getSocializeList(String oldid, String attr) {
		// UserInfo is read here rather than in the constructor, so each request carries the
		// session id current at call time, even if it changed after this service was built.
		UserInfo userInfo = mUserDataService.getUserInfo();
		return mServiceInterface.getSocializeList(userInfo.session_id, os, version, clientid, clientsd, oldid, attr);
	}
	
	//获得我的列表
	public SocializeListRes getSocializeListMe(String oldid) {
		UserInfo userInfo = mUserDataService.getUserInfo();
		return mServiceInterface.getSocializeListMe(userInfo.session_id, os, version, clientid, clientsd, oldid);
	}
	
	//活动详情
	public SocializeDetailRes getSocializeInfo(String socialid) {
		UserInfo userInfo = mUserDataService.getUserInfo();
		// For example, getSocializeInfo("42") calls the facade with (session_id, "android",
		// version, clientid, clientsd, "42"), matching the six names in its ConnectParam.
		return mServiceInterface.getSocializeInfo(userInfo.session_id, os, version, clientid, clientsd, socialid);
	}
	
	//评论多列表
	public CommentRes getSocializeCmtList(String socialid, String oldid) {
		UserInfo userInfo = mUserDataService.getUserInfo();
		return mServiceInterface.getSocializeCmtList(userInfo.session_id, os, version, clientid, clientsd, socialid, oldid);
	}
	
	//评论
	public PostCommentRes addComment(String socialid, String content, String cmtto, Object pic) {
		UserInfo userInfo = mUserDataService.getUserInfo();
		// pic is forwarded as the same Object it arrived as; the facade declares this call as
		// multipart.
		return mServiceInterface.addComment(userInfo.session_id, os, version, clientid, clientsd, socialid, content, cmtto, pic);
	}

	//评论点赞
	public TopicLikeRes postLike(String socialid, String cmtid) {
		UserInfo userInfo = mUserDataService.getUserInfo();
		return mServiceInterface.postLike(userInfo.session_id, os, version, clientid, clientsd, socialid, cmtid);
	}

	//评论取消点赞
	public TopicLikeRes postUnlike(String socialid, String cmtid) {
		UserInfo userInfo = mUserDataService.getUserInfo();
		return mServiceInterface.postUnlike(userInfo.session_id, os, version, clientid, clientsd, socialid, cmtid);
	}
	
	//删除自己的评论
	public BaseResModel socializeCmtDel(String socialid, String cmtid) {
		UserInfo userInfo = mUserDataService.getUserInfo();
		return mServiceInterface.socializeCmtDel(userInfo.session_id, os, version, clientid, clientsd, socialid, cmtid);
	}
	
	//多级评论
	public FloorItemRes getSocializeCmtFloorList(String socialid, String cmtid) {
		UserInfo userInfo = mUserDataService.getUserInfo();
		return mServiceInterface.getSocializeCmtFloorList(userInfo.session_id, os, version, clientid, clientsd, socialid, cmtid);
	}
	
	//联系信息
	public SubmitOrderRes contactInfoGet(String socialid, String paymethod) {
		UserInfo userInfo = mUserDataService.getUserInfo();
		// The response type is SubmitOrderRes from the order package, reused here for the contact
		// info lookup.
		return mServiceInterface.contactInfoGet(userInfo.session_id, os, version, clientid, clientsd, socialid, paymethod);
	}
	
	//首页顶部信息
	public  GetHomeListRes getHomeList(){
		UserInfo userInfo = mUserDataService.getUserInfo();
		return mServiceInterface.getHomeList(userInfo.session_id, os, version, clientid, clientsd);
	}
	
	//添加活动
	public SocialAddRes socializeAdd(String title, String age, String weight, String height, String readme, String starsign, String schoolid, String major,
			String await_sex, String await_age1, String await_age2, String await_height1, String await_height2, String await_require,
			String weixin, String qq, String mobile,  String splitmode, Object pics) {
		// Only the session id is read here. The eighteen String fields and pics are forwarded in
		// the facade's value order, and since most are plain Strings, the compiler cannot catch
		// two of them passed in swapped order.
		UserInfo userInfo = mUserDataService.getUserInfo();
		return mServiceInterface.socializeAdd(userInfo.session_id, os, version, clientid, clientsd, title, age, weight, height, readme, starsign, schoolid, major, await_sex, await_age1,
				await_age2, await_height1, await_height2, await_require, weixin, qq, mobile,  splitmode, pics);
	}
	
	//举报评论
	public BaseResModel reportComment(String socialid, String cmtid, String reason) {
		UserInfo userInfo = mUserDataService.getUserInfo();
		// reportComment sends both cmtid and reason, while reportDetail below sends only socialid
		// and reason for the whole activity.
		return mServiceInterface.reportComment(userInfo.session_id, os, version, clientid, clientsd, socialid, cmtid, reason);
	}
	
	//举报活动
	public BaseResModel reportDetail(String socialid, String reason) {
		UserInfo userInfo = mUserDataService.getUserInfo();
		return mServiceInterface.reportDetail(userInfo.session_id, os, version, clientid, clientsd, socialid, reason);
	}
}
