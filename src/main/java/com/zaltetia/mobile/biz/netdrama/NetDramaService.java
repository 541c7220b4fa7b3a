/*
 * Wraps NetDramaFacade so callers pass only the values specific to each request. The constructor
 * caches the client id, client sd, a fixed os value and the app version name. Every method reads
 * the current UserInfo for its session_id, combines it with the cached fields, and forwards the
 * call to the matching facade method through mServiceInterface. The facade's result is returned
 * unchanged.
 */
package com.zaltetia.mobile.biz.netdrama;

import android.content.Context;

import com.zaltetia.mobile.biz.BaseService;
import com.zaltetia.mobile.biz.netdrama.res.NetDramaDetailRes;
import com.zaltetia.mobile.biz.netdrama.res.NetDramaListRes;
import com.zaltetia.mobile.biz.netdrama.res.NetDramaSearchRes;
import com.zaltetia.mobile.client.ClientInfo;
import com.zaltetia.mobile.common.util.AppInfoUtils;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.bbs.comment.CommentRes;
import com.zaltetia.mobile.model.res.bbs.comment.FloorItemRes;
import com.zaltetia.mobile.model.res.bbs.comment.PostCommentRes;
import com.zaltetia.mobile.model.res.bbs.like.TopicLikeRes;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

public class NetDramaService extends BaseService<NetDramaFacade>{
	/**
	 * Source of the session id. It is read on every call instead of being stored in a field, so
	 * each request uses whatever user the store returns at that moment.
	 */
	private UserDataService mUserDataService;
	/**
	 * These four fields are set once in the constructor and are not changed anywhere in this
	 * class.
	 */
	protected String clientid;
	protected String clientsd;
	protected String os;
	protected String version;
	public NetDramaService(Context context) {
		super(context);
		mUserDataService = new UserInfoFileServiceImpl(context);
		clientid = ClientInfo.getInstance().getClientId();
		clientsd = ClientInfo.getInstance().getClientSd();
		// A fixed lowercase "android" is sent as os on every call that includes os.
		os = "android";
		version = AppInfoUtils.getVersionName(context);
	}

    /**
     * The page size is fixed at 15, and page is passed through unchanged, so callers choose the
     * page but never the size.
     */
    public NetDramaListRes getNetDramaList(String attr,String page)
    {
        UserInfo userInfo = mUserDataService.getUserInfo();
        return  this.mServiceInterface.getNetDramaList(userInfo.session_id,os,version,clientid	,clientsd,attr,page,"15");
    }
	public NetDramaDetailRes getNetDramaDetail(String topicid){
		UserInfo userInfo = mUserDataService.getUserInfo();
		return  this.mServiceInterface.getNetDramaDetail(userInfo.session_id,os,version,clientid,clientsd,topicid);

	}

	/**
	 * topicid and oldid are forwarded unchanged next to the session and client fields.
	 */
	public CommentRes getNetDramaCmts(String topicid,String oldid){
		UserInfo userInfo = mUserDataService.getUserInfo();
		return  this.mServiceInterface.getNetDramaCmts(userInfo.session_id,os,version,clientid,clientsd,topicid,oldid);

	}

	/**
	 * pic is forwarded as an Object to the multipart endpoint without being inspected here.
	 */
	public PostCommentRes addComment(String topicId,String cmtContent,String cmtTo,String hideContent,Object pic){
		UserInfo userInfo = mUserDataService.getUserInfo();
		return  this.mServiceInterface.addComment(userInfo.session_id,os,version,clientid,clientsd,topicId,cmtContent,cmtTo,hideContent,pic);
	}

	/**
	 * The arguments are reordered for the facade, which takes version and session first, then
	 * topic, comment and rose.
	 */
	public TopicLikeRes postLike(String topicid,String cmtid,String rose){
		UserInfo userInfo = mUserDataService.getUserInfo();
		return  this.mServiceInterface.postLike(version, userInfo.session_id, topicid, cmtid, rose);
	}
	public TopicLikeRes postUnlike(String topicid, String cmtid) {
		UserInfo userInfo = mUserDataService.getUserInfo();
		return this.mServiceInterface.postUnlike(version, userInfo.session_id, topicid, cmtid);
	}

	/**
	 * Sends only the session, topic and comment ids. The os, version and client fields are not
	 * used.
	 */
	public FloorItemRes getNetDramaCmtFloor(String topicId,String cmtId){
		UserInfo userInfo = mUserDataService.getUserInfo();
		return  this.mServiceInterface.getNetDramaCmtFloor(userInfo.session_id,topicId,cmtId);
	}

	public BaseResModel delCommentItemInfo(String cmt_id) {
		UserInfo userInfo = mUserDataService.getUserInfo();
		return this.mServiceInterface.delCommentItemInfo(userInfo.session_id, cmt_id);
	}

	public BaseResModel subscribeNetDrama(String topicId) {
		UserInfo userInfo = mUserDataService.getUserInfo();
		return this.mServiceInterface.subscribeNetDrama(userInfo.session_id,os,version,clientid,clientsd,topicId);
	}

	public BaseResModel cancelNetDrama(String topicId) {
		UserInfo userInfo = mUserDataService.getUserInfo();
		return this.mServiceInterface.cancelNetDrama(userInfo.session_id, os, version, clientid, clientsd, topicId);
	}

	/**
	 * Uses the same fixed page size of 15 as getNetDramaList.
	 */
	public NetDramaListRes getMyNetDramaList(String page) {
		UserInfo userInfo = mUserDataService.getUserInfo();
		return this.mServiceInterface.getMyNetDramaList(userInfo.session_id, os, version, clientid, clientsd, page, "15");
	}

	/**
	 * Search sends no paging, so a single call returns whatever the server gives for kw.
	 */
	public NetDramaSearchRes getSearchNetDramaList(String kw) {
		UserInfo userInfo = mUserDataService.getUserInfo();
		return this.mServiceInterface.getSearchNetDramaList(userInfo.session_id, os, version, clientid, clientsd, kw);
	}
}
