/*
 * Declares the remote calls for activities, comments, likes, danmaku, boards and welfare as one
 * interface with no implementation. Each method carries a ConnectParam annotation giving the
 * action name, the URL mode, an optional access mode, and a value list of field names. In every
 * method the value list has one name per parameter. A type like this fits BaseService, whose
 * constructor turns its type argument into a proxy through ServerServiceFactory.
 */
package com.zaltetia.mobile.biz.act;

import com.zaltetia.mobile.biz.act.res.ActPostSupportRes;
import com.zaltetia.mobile.biz.act.res.BoardListRes;
import com.zaltetia.mobile.biz.act.res.DanmakuListRes;
import com.zaltetia.mobile.biz.act.res.OwnNoticeRes;
import com.zaltetia.mobile.biz.act.res.vote.VoteRes;
import com.zaltetia.mobile.biz.walfare.WelfareData;
import com.zaltetia.mobile.invoke.ConnectParam;
import com.zaltetia.mobile.invoke.UrlMode;
import com.zaltetia.mobile.net.http.HttpAccess;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.act.ActDetailRes;
import com.zaltetia.mobile.model.res.act.like.ActLikeRes;
import com.zaltetia.mobile.model.res.act.post.PostActRes;
import com.zaltetia.mobile.model.res.bbs.comment.CommentRes;
import com.zaltetia.mobile.model.res.bbs.comment.FloorItemRes;
import com.zaltetia.mobile.model.res.bbs.comment.PostCommentRes;
import com.zaltetia.mobile.model.res.like.GetLikeListRes;

public interface ActivityFacade {

	/**
	 * Eight names for eight parameters; schoolId sits under schoolid and isBd under isbd.
	 */
	@ConnectParam(act = "GetActivityList", urlMode = UrlMode.URL_ACTIVITY, value = { "sessionid", "attr", "newid", "oldid", "order", "time", "schoolid", "isbd" })
	BoardListRes getActivityList(String sessionId, String attr, String newid, String oldid, String order, String time, String schoolId,String isBd);

	/**
	 * The second parameter, cityId, is in the slot named clientsd.
	 */
	@ConnectParam(act = "GetXiaoWaiActlist", urlMode = UrlMode.URL_ACTIVITY, value = { "clientid", "clientsd", "os", "version", "sessionid", "attr", "oldid", "split" })
	BoardListRes getXiaoWaiActlist(String clientId, String cityId, String os, String version, String sessionId, String attr, String oldid, String split);

	@ConnectParam(act = "GetAttrActlist", urlMode = UrlMode.URL_ACTIVITY, value = { "sessionid", "attr", "oldid", "type" })
	BoardListRes getAttrActlist(String sessionId, String attr, String oldid, String type);

	@ConnectParam(act = "GetXiaoNeiActlist", urlMode = UrlMode.URL_ACTIVITY, value = { "sessionid", "oldid", "split" })
	BoardListRes getXiaoNeiActlist(String sessionId, String oldid, String split);

	@ConnectParam(act = "ReportActivity", urlMode = UrlMode.URL_ACTIVITY, value = { "sessionid", "actid", "reason" })
	BaseResModel reportActivity(String sessionId, String actId, String reason);

	@ConnectParam(act = "DelActivity", urlMode = UrlMode.URL_ACTIVITY, value = { "sessionid", "actid" })
	BaseResModel DelActivity(String sessionId, String actId);

	@ConnectParam(act = "GetBoardList", urlMode = UrlMode.URL_ACTIVITY, value = { "sessionid", "type", "oldid", "split" })
	BoardListRes getBoardList(String sessionId, String type, String oldid, String split);

	/**
	 * The fourth parameter, order, sits in the slot named isbd.
	 */
	@ConnectParam(act = "GetInterestedActList", urlMode = UrlMode.URL_ACTIVITY, value = { "sessionid", "newid", "oldid", "isbd" })
	BoardListRes getInterestedActList(String sessionId, String newid, String oldid, String order);

	@ConnectParam(act = "GetActivityDetail", urlMode = UrlMode.URL_ACTIVITY, value = { "sessionid", "actid", "version", "os" })
	ActDetailRes getActivityDetail(String sessionId, String actId, String version, String os);

	/**
	 * Uses the multipart access mode so that the three Object picture arguments can travel with
	 * the text fields. Longitude and latitude fill the slots named posx and posy, and the 19 names
	 * match the 19 parameters in order.
	 */
	@ConnectParam(accessMode= HttpAccess.AccessMode.HTTP_METHOD_MULTIPART,act = "PostActivity", urlMode = UrlMode.URL_ACTIVITY, value = { "sessionid", "start_time", "end_time", "pic1", "pic2", "pic3", "posx", "posy", "act_addr", "attr", "cost_type", "attendant_type", "count", "act_desc", "act_name", "os", "version", "options", "sign" })
	PostActRes postActivity(String sessionId, String startTime, String endTime, Object pic1, Object pic2, Object pic3, String longitude, String latitude,
			String actAddr, String attr, String costType, String attendantType, String count, String actDesc, String actname, String os, String version,
			String options, String sign);

	/**
	 * The only vote call; it sends client, os and version fields ahead of the session id.
	 */
	@ConnectParam(act = "PostActVote", urlMode = UrlMode.URL_ACTIVITY, value = { "clientid", "os", "version", "sessionid", "actid", "options" })
	VoteRes PostActVote(String clientId, String os, String version, String sessionId, String actId, String options);

	/**
	 * Multipart as well, because pic is an Object.
	 */
	@ConnectParam(accessMode=HttpAccess.AccessMode.HTTP_METHOD_MULTIPART,act = "PostActComment", urlMode = UrlMode.URL_ACTIVITY, value = { "sessionid", "actid", "cmtcontent", "cmtto", "pic" })
	PostCommentRes addComment(String sessionId, String actid, String cmtContent, String cmtTo, Object pic);

	@ConnectParam(act = "GetActCmts", urlMode = UrlMode.URL_ACTIVITY, value = { "sessionid", "actid", "sort", "isme", "oldid" })
	CommentRes getActComments(String sessionId, String actId, String sort, String isMe, String oldid);

	@ConnectParam(act = "GetActLikes", urlMode = UrlMode.URL_ACTIVITY, value = { "sessionid", "actid", "oldid" })
	GetLikeListRes getActLikes(String sessionId, String actId, String oldid);

	@ConnectParam(act = "DelActComment", urlMode = UrlMode.URL_ACTIVITY, value = { "sessionid", "cmtid" })
	BaseResModel delComment(String sessionId, String cmtId);

	@ConnectParam(act = "GetActCmtFloor", urlMode = UrlMode.URL_ACTIVITY, value = { "sessionid", "actid", "cmtid" })
	FloorItemRes getActCmtFloor(String sessionId, String actId, String cmtId);

	/**
	 * The third parameter, type, fills the slot named cmtid; postActUnLike below has the same
	 * layout.
	 */
	@ConnectParam(act = "PostActLike", urlMode = UrlMode.URL_ACTIVITY, value = { "sessionid", "actid", "cmtid" })
	ActLikeRes postActLike(String sessionId, String actid, String type);

	@ConnectParam(act = "PostActUnlike", urlMode = UrlMode.URL_ACTIVITY, value = { "sessionid", "actid", "cmtid" })
	ActLikeRes postActUnLike(String sessionId, String actid, String type);

	@ConnectParam(act = "PostActSupport", urlMode = UrlMode.URL_ACTIVITY, value = { "sessionid", "support", "actid" })
	ActPostSupportRes postActSupport(String sessionId, String support, String actId);

	@ConnectParam(act = "GetDanmuList", urlMode = UrlMode.URL_ACTIVITY, value = { "sessionid", "oldid" })
	DanmakuListRes getDanmuList(String sessionId, String oldid);

	@ConnectParam(act = "PostDanmu", urlMode = UrlMode.URL_ACTIVITY, value = { "sessionid", "danmu" })
	BaseResModel postDanmu(String sessionId, String danmu);

	/**
	 * Has the same action name as postDanmu; only the four field names differ.
	 */
	@ConnectParam(act = "PostDanmu", urlMode = UrlMode.URL_ACTIVITY, value = { "sessionid", "username", "wxid", "qq" })
	BaseResModel postReporter(String sessionId, String userName, String wxid, String qq);

	@ConnectParam(act = "PostActSign", urlMode = UrlMode.URL_ACTIVITY, value = { "sessionid", "actid" })
	BaseResModel postActSign(String sessionId, String actid);

	/**
	 * Has the same action as getXiaoWaiActlist but adds a subcategory field before oldid, giving
	 * nine fields.
	 */
	@ConnectParam(act = "GetXiaoWaiActlist", urlMode = UrlMode.URL_ACTIVITY, value = { "clientid", "clientsd", "os", "version", "sessionid", "attr", "subcategory", "oldid", "split" })
	BoardListRes getFilteredActlist(String clientId, String clientsd, String os, String version, String sessionId, String attr, String subcategory,
			String oldId, String split);
	
	/**
	 * Same field layout as getInterestedActList, with order sitting in the isbd slot.
	 */
	@ConnectParam(act = "GetMyActList", urlMode = UrlMode.URL_ACTIVITY, value = { "sessionid", "newid", "oldid", "isbd" })
	BoardListRes GetMyActList(String sessionId, String newid, String oldid, String order);

	/**
	 * The only method here whose URL mode is not URL_ACTIVITY.
	 */
	@ConnectParam(act = "getMyWelfare", urlMode = UrlMode.URL_GETHBCARD, value = { "clientid", "os", "version", "sessionid","welfareid" })
	WelfareData getMyWelfare(String clientId, String os, String version, String sessionId, String welfareId);

    /**
     * Sends only client, os, version and session fields, with no id for paging.
     */
    @ConnectParam(act = "GetBoardRecommend", urlMode = UrlMode.URL_ACTIVITY, value = { "clientid","os", "version","sessionid"})
    OwnNoticeRes getOwnNoticeData(String clientId, String os, String version, String sessionId);

    /**
     * Lists version before sessionid, unlike the other methods, and takes the comment id as an
     * Object placed in the last slot.
     */
    @ConnectParam(act = "ReportActivityCmt", urlMode = UrlMode.URL_ACTIVITY, value = { "version", "sessionid","os","clientid", "reason","cmtid"})
    PostCommentRes reportComment(String version, String sessionId,String os, String clientId, String reason, Object commentId);
}
