/*
 * Declares the socialize HTTP calls: the discovery and personal lists, activity detail, comments
 * with likes, deletes, floors and reports, contact info, the home header and posting a new
 * activity. Every method carries a ConnectParam naming its act and URL_SOCIALIZE, plus a value
 * array listing the parameter names in the same order as the method's parameters. Every method
 * starts with the same five values, sessionid, os, version, clientid and clientsd, which
 * SocializeService fills in, so its callers supply only the trailing, call-specific arguments.
 * Only addComment and socializeAdd set accessMode to HTTP_METHOD_MULTIPART, and each of these ends
 * with an Object parameter, pic or pics.
 */
package com.zaltetia.mobile.biz.socialize;

import com.zaltetia.mobile.biz.order.res.SubmitOrderRes;
import com.zaltetia.mobile.biz.socialize.res.GetHomeListRes;
import com.zaltetia.mobile.biz.socialize.res.SocialAddRes;
import com.zaltetia.mobile.biz.socialize.res.SocializeDetailRes;
import com.zaltetia.mobile.biz.socialize.res.SocializeListRes;
import com.zaltetia.mobile.invoke.ConnectParam;
import com.zaltetia.mobile.invoke.UrlMode;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.bbs.comment.CommentRes;
import com.zaltetia.mobile.model.res.bbs.comment.FloorItemRes;
import com.zaltetia.mobile.model.res.bbs.comment.PostCommentRes;
import com.zaltetia.mobile.model.res.bbs.like.TopicLikeRes;
import com.zaltetia.mobile.net.http.HttpAccess.AccessMode;

/**
 * SocializeService calls these methods through mServiceInterface. When adding or changing a call,
 * keep the value array and the parameter list the same length and order; socializeAdd, for
 * instance, has 24 names matching its 24 parameters. Methods that do not set accessMode get the
 * annotation's default. Several calls share a shape: postLike, postUnlike, socializeCmtDel and
 * getSocializeCmtFloorList all take socialid then cmtid after the five shared values, and the two
 * report calls differ only in whether cmtid comes before reason.
 */
public interface  SocializeFacade {
	// 发现列表
	@ConnectParam(act = "SocializeList", urlMode = UrlMode.URL_SOCIALIZE, value = {
		"sessionid","os","version","clientid" ,"clientsd", "oldid", "attr"
	})
	public SocializeListRes getSocializeList(String sessionid,String os,String version,String clientid,String clientsd,String oldid,String attr);
	
	//我的报名列表
	@ConnectParam(act = "SocializeListMe", urlMode = UrlMode.URL_SOCIALIZE, value = {
		"sessionid","os","version","clientid" ,"clientsd", "oldid"
	})
	public SocializeListRes getSocializeListMe(String sessionid,String os,String version,String clientid,String clientsd,String oldid);
	
	//活动详情
	@ConnectParam(act = "SocializeInfo", urlMode = UrlMode.URL_SOCIALIZE, value = {
		"sessionid","os","version","clientid" ,"clientsd", "socialid"
	})
	public SocializeDetailRes getSocializeInfo(String sessionid,String os,String version,String clientid,String clientsd,String socialid);
	
	//评论多列表
	@ConnectParam(act = "SocializeCmtList", urlMode = UrlMode.URL_SOCIALIZE, value = {
		"sessionid","os","version","clientid" ,"clientsd", "socialid", "oldid"
	})
	public CommentRes getSocializeCmtList(String sessionid,String os,String version,String clientid,String clientsd,String socialid,String oldid);
	
	//评论
	@ConnectParam(accessMode=AccessMode.HTTP_METHOD_MULTIPART, act = "SocializeCmtPost", urlMode = UrlMode.URL_SOCIALIZE, value = {
		"sessionid","os","version","clientid" ,"clientsd",  "socialid", "content", "cmtto","pic"
	})
	public PostCommentRes addComment(String sessionid,String os,String version,String clientid,String clientsd,String socialid,String content,String cmtto,Object pic);
	
	//评论点赞
	@ConnectParam(act = "SocializeCmtLike", urlMode = UrlMode.URL_SOCIALIZE, value = {
		"sessionid","os","version","clientid" ,"clientsd", "socialid",  "cmtid"
	})
	public TopicLikeRes postLike(String sessionid,String os,String version,String clientid,String clientsd,String socialid,String cmtid);
	
	//评论取消点赞
	@ConnectParam(act = "SocializeCmtUnlike", urlMode = UrlMode.URL_SOCIALIZE, value = {
		"sessionid","os","version","clientid" ,"clientsd", "socialid",  "cmtid"
	})
	public TopicLikeRes postUnlike(String sessionid,String os,String version,String clientid,String clientsd,String socialid, String cmtid);
	
	//删除自己的评论
	@ConnectParam(act = "SocializeCmtDel", urlMode = UrlMode.URL_SOCIALIZE, value = {
		"sessionid","os","version","clientid" ,"clientsd",  "socialid", "cmtid"
	})
	public BaseResModel socializeCmtDel(String sessionid,String os,String version,String clientid,String clientsd,String socialid,String cmtid);
	
	//多级评论
	@ConnectParam(act = "SocializeCmtFloorList", urlMode = UrlMode.URL_SOCIALIZE, value = {
		"sessionid","os","version","clientid" ,"clientsd",  "socialid", "cmtid"
	})
	public FloorItemRes getSocializeCmtFloorList(String sessionid,String os,String version,String clientid,String clientsd,String socialid,String cmtid);
	
	//联系信息
	@ConnectParam(act = "ContactInfoGet", urlMode = UrlMode.URL_SOCIALIZE, value = {
		"sessionid","os","version","clientid" ,"clientsd",  "socialid", "paymethod"
	})
	public SubmitOrderRes contactInfoGet(String sessionid,String os,String version,String clientid,String clientsd,String socialid,String paymethod);
	
	//首页顶部信息
	@ConnectParam(act = "home", urlMode = UrlMode.URL_SOCIALIZE, value = {
		"sessionid","os","version","clientid" ,"clientsd"
	})
	public  GetHomeListRes getHomeList(String sessionid,String os,String version,String clientid,String clientsd);
	
	//添加活动
	@ConnectParam(accessMode=AccessMode.HTTP_METHOD_MULTIPART, act = "SocializeAdd", urlMode = UrlMode.URL_SOCIALIZE, value = {
		"sessionid","os","version","clientid" ,"clientsd", "title",  "age", "weight", "height", "readme", "starsign", "schoolid", "major", 
		"await_sex", "await_age1", "await_age2", "await_height1", "await_height2", "await_require", "weixin", "qq", "mobile", "splitmode", "pics"
	})
	public SocialAddRes socializeAdd(String sessionid,String os,String version,String clientid,String clientsd, String title, String age, String weight, String height, String readme, String starsign, String schoolid, String major,
			String await_sex, String await_age1, String await_age2, String await_height1, String await_height2, String await_require,
			String weixin, String qq, String mobile,  String splitmode, Object pics);
	
	//举报评论
	@ConnectParam(act = "SocializeCmtReport", urlMode = UrlMode.URL_SOCIALIZE, value = {
		"sessionid","os","version","clientid" ,"clientsd",  "socialid", "cmtid", "reason"
	})
	public BaseResModel reportComment(String sessionid,String os,String version,String clientid,String clientsd,String socialid,String cmtid,String reason);
	
	//举报活动
	@ConnectParam(act = "SocializeReport", urlMode = UrlMode.URL_SOCIALIZE, value = {
		"sessionid","os","version","clientid" ,"clientsd",  "socialid", "reason"
	})
	public BaseResModel reportDetail(String sessionid,String os,String version,String clientid,String clientsd,String socialid,String reason);
}
