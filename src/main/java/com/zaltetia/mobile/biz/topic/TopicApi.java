package com.zaltetia.mobile.biz.topic;

import com.zaltetia.mobile.invoke.ConnectParam;
import com.zaltetia.mobile.invoke.UrlMode;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.bbs.DelTopicRes;
import com.zaltetia.mobile.model.res.bbs.GetRoseTopListRes;
import com.zaltetia.mobile.model.res.bbs.GetShareDataRes;
import com.zaltetia.mobile.model.res.bbs.PostTopicCollectionRes;
import com.zaltetia.mobile.model.res.bbs.PostTopicRes;
import com.zaltetia.mobile.model.res.bbs.TopicDetailRes;
import com.zaltetia.mobile.model.res.bbs.TopicListRes;
import com.zaltetia.mobile.model.res.bbs.comment.CommentRes;
import com.zaltetia.mobile.model.res.bbs.comment.FloorItemRes;
import com.zaltetia.mobile.model.res.bbs.comment.PostCommentRes;
import com.zaltetia.mobile.model.res.bbs.like.TopicLikeRes;
import com.zaltetia.mobile.model.res.like.GetLikeListRes;
import com.zaltetia.mobile.model.res.school.CampusTopicListRes;
import com.zaltetia.mobile.model.res.share.RegShareReportRes;
import com.zaltetia.mobile.net.http.HttpAccess;

/**
 * 帖子。每个方法是一个请求：act 为服务器动作，value 中的名字按位置与方法参数对应。
 * 带 Object 参数（上传文件）的方法用 multipart 发送。
 */
public interface TopicApi {

	/**
	 * TopicService passes its arguments on in order; its live callers give the scope ("all",
	 * "userid", "school"), a user id, the last topic id shown and the group (attr), and they go
	 * out under those names.
	 */
	@ConnectParam(act = "GetTopicList", urlMode = UrlMode.URL_TOPIC, value = { "sessionid", "scope", "id", "lastid", "city", "attr" })
	TopicListRes getTopicList(String sessionId, String page, String pageSize, String type, String city, String keyword);

	@ConnectParam(act = "GetNearByTopicList", urlMode = UrlMode.URL_TOPIC, value = { "sessionid", "longitude", "latitude", "page" })
	TopicListRes getNearByTopicList(String sessionId, String longitude, String latitude, String page);

	@ConnectParam(act = "GetOneSchoolTopicList", urlMode = UrlMode.URL_TOPICSCHOOL, value = { "clientid", "os", "version", "sessionid", "page", "pagesize", "universityid" })
	CampusTopicListRes getOneSchoolTopicList(String clientId, String os, String version, String sessionId, String page, String pageSize, String universityId);

	@ConnectParam(act = "GetHotTopicList", urlMode = UrlMode.URL_TOPIC, value = { "sessionid", "page", "pagesize", "type" })
	TopicListRes getHotTopicList(String sessionId, String page, String pageSize, String type);

	@ConnectParam(act = "RegShareReport", urlMode = UrlMode.URL_TOPIC, value = { "sessionid", "topicid", "reportsrc", "type" })
	RegShareReportRes regShareReport(String sessionId, String topicId, String reportSrc, String type);

	@ConnectParam(act = "GetTopicDetail", urlMode = UrlMode.URL_TOPIC, value = { "sessionid", "version", "os", "topicid" })
	TopicDetailRes getTopicDetail(String sessionId, String version, String os, String topicId);

	// TopicService.getTopicCmts hands on its callers' sort order, "only the author" flag ("0"/"1") and last comment id in these places
	@ConnectParam(act = "GetTopicCmts", urlMode = UrlMode.URL_TOPIC, value = { "sessionid", "os", "version", "clientid", "topicid", "order", "louzhu", "lastid" })
	CommentRes getTopicCmts(String sessionId, String os, String version, String clientId, String topicId, String page, String pageSize, String order);

	@ConnectParam(act = "GetTopicCmtFloor", urlMode = UrlMode.URL_TOPIC, value = { "sessionid", "topicid", "cmt_floor" })
	FloorItemRes getTopicCmtFloor(String sessionId, String topicId, String cmtFloor);

	// TopicService.addComment's callers pass the text, then the id of the comment replied to ("" for none)
	@ConnectParam(accessMode = HttpAccess.AccessMode.HTTP_METHOD_MULTIPART, act = "AddComment", urlMode = UrlMode.URL_TOPIC, value = { "version", "sessionid", "topicid", "content", "cmt_id", "pic" })
	PostCommentRes addComment(String version, String sessionId, String topicId, String cmtFloor, String content, Object pic);

	@ConnectParam(act = "ReportComment", urlMode = UrlMode.URL_REPORT, value = { "version", "sessionid", "os", "clientid", "cmtfloor", "topicid" })
	BaseResModel reportComment(String version, String sessionId, String os, String clientId, String cmtFloor, String topicId);

	@ConnectParam(act = "PostTopic", urlMode = UrlMode.URL_TOPIC, value = { "sessionid", "toplist", "category", "content", "width", "x", "y", "address" })
	PostTopicRes postTopic(String sessionId, String toplist, String category, String content, int width, double x, double y, String address);

	@ConnectParam(accessMode = HttpAccess.AccessMode.HTTP_METHOD_MULTIPART, act = "NewPostTopic", urlMode = UrlMode.URL_TOPIC, value = { "sessionid", "os", "version", "toplist", "category", "content", "video_thumb", "video_w", "video_h", "user_filter_color", "bg_filter_color", "x", "y" })
	PostTopicRes newPostTopic(String sessionId, String os, String version, String toplist, String category, String content, String videoThumb, Object videoW, Object videoH, Object userFilterColor, Object bgFilterColor, Object x, Object y);

	@ConnectParam(accessMode = HttpAccess.AccessMode.HTTP_METHOD_MULTIPART, act = "PostOpinionTopic", urlMode = UrlMode.URL_TOPIC, value = { "sessionid", "os", "version", "toplist", "category", "content", "video_thumb", "voice", "video_w", "video_h", "user_filter_color", "bg_filter_color", "x", "y" })
	PostTopicRes postOpinionTopic(String sessionId, String os, String version, String toplist, String category, String content, String videoThumb, String voice, Object videoW, Object videoH, Object userFilterColor, Object bgFilterColor, Object x, Object y);

	// the callers pass the liked comment's id ("0" or "" for the topic itself) and the score or like type in the last two places
	@ConnectParam(act = "PostLike", urlMode = UrlMode.URL_LIKE, value = { "version", "sessionid", "msg_id", "cmt_id", "rose" })
	TopicLikeRes postLike(String version, String sessionId, String msgId, String fromPage, String timeStamp);

	@ConnectParam(act = "PostUnlike", urlMode = UrlMode.URL_LIKE, value = { "version", "sessionid", "msg_id", "cmt_id" })
	TopicLikeRes postUnlike(String version, String sessionId, String msgId, String fromPage);

	// the callers page by the last like record's id
	@ConnectParam(act = "GetLikeList", urlMode = UrlMode.URL_LIKE, value = { "clientid", "os", "version", "sessionid", "msg_id", "lastid" })
	GetLikeListRes getLikeList(String clientId, String os, String version, String sessionId, String msgId, String page);

	@ConnectParam(act = "SetPostCollection", urlMode = UrlMode.URL_COLLECT, value = { "version", "sessionid", "msg_id" })
	PostTopicCollectionRes setPostCollection(String version, String sessionId, String msgId);

	@ConnectParam(act = "UnSetPostCollection", urlMode = UrlMode.URL_COLLECT, value = { "version", "sessionid", "msg_id" })
	PostTopicCollectionRes unSetPostCollection(String version, String sessionId, String msgId);

	@ConnectParam(act = "DelTopic", urlMode = UrlMode.URL_TOPIC, value = { "sessionid", "msg_id" })
	DelTopicRes delTopic(String sessionId, String msgId);

	@ConnectParam(act = "DelCommentItemInfo", urlMode = UrlMode.URL_TOPIC, value = { "sessionid", "cmt_id" })
	BaseResModel delCommentItemInfo(String sessionId, String cmtId);

	@ConnectParam(act = "ReportTopic", urlMode = UrlMode.URL_REPORT, value = { "sessionid", "msg_id", "reason" })
	BaseResModel reportTopic(String sessionId, String msgId, String reason);

	@ConnectParam(act = "RegShareTopic", urlMode = UrlMode.URL_TOPIC, value = { "sessionid", "msg_id", "sharetype", "rc", "rc_exp" })
	GetShareDataRes regShareTopic(String sessionId, String msgId, String shareType, String rc, String rcExp);

	@ConnectParam(act = "ToplistShare", urlMode = UrlMode.URL_TOPIC, value = { "sessionid", "list", "sharetype", "rc", "rc_exp" })
	GetShareDataRes toplistShare(String sessionId, String list, String shareType, String rc, String rcExp);

	@ConnectParam(act = "GetRoseToplist", urlMode = UrlMode.URL_TOPIC, value = { "clientid", "os", "version", "sessionid" })
	GetRoseTopListRes getRoseToplist(String clientId, String os, String version, String sessionId);

	@ConnectParam(act = "GetTopTenList", urlMode = UrlMode.URL_TOPIC, value = { "clientid", "os", "version", "sessionid" })
	TopicListRes getTopTenList(String clientId, String os, String version, String sessionId);

	@ConnectParam(act = "GetBeboreTopList", urlMode = UrlMode.URL_TOPIC, value = { "clientid", "os", "version", "sessionid", "time" })
	TopicListRes getBeboreTopList(String clientId, String os, String version, String sessionId, String time);
}
