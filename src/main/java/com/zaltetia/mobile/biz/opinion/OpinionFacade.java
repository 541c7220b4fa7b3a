package com.zaltetia.mobile.biz.opinion;

import com.zaltetia.mobile.invoke.ConnectParam;
import com.zaltetia.mobile.invoke.UrlMode;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.bbs.DelTopicRes;
import com.zaltetia.mobile.model.res.bbs.TopicDetailRes;
import com.zaltetia.mobile.model.res.bbs.comment.CommentRes;
import com.zaltetia.mobile.model.res.bbs.comment.PostCommentRes;
import com.zaltetia.mobile.model.res.bbs.like.TopicLikeRes;
import com.zaltetia.mobile.model.res.bbs.opinion.OpinionDetailRes;
import com.zaltetia.mobile.model.res.bbs.opinion.OpinionListRes;
import com.zaltetia.mobile.model.res.bbs.opinion.OpinionPercentageRes;
import com.zaltetia.mobile.model.res.bbs.opinion.OpinionTopicRes;
import com.zaltetia.mobile.model.res.like.GetLikeListRes;
import com.zaltetia.mobile.net.http.HttpAccess;

/**
 * 观点。每个方法是一个请求：act 为服务器动作，value 中的名字按位置与方法参数对应。
 * 带 Object 参数（上传文件）的方法用 multipart 发送。参数按调用方实际传入的内容命名：评论列表传排序、页和最后一条
 * 评论的 id，点赞传帖子和评论的 id。
 */
public interface OpinionFacade {

	@ConnectParam(act = "GetOpinionList", urlMode = UrlMode.URL_GETOPINIONURL, value = { "sessionid", "page_index", "os" })
	OpinionListRes getOpinionList(String sessionId, int pageIndex, String os);

	@ConnectParam(act = "PostSupportViewPoint", urlMode = UrlMode.URL_GETOPINIONURL, value = { "sessionid", "vp_id", "support" })
	OpinionPercentageRes postSupportViewPoint(String sessionId, String vpId, String support);

	@ConnectParam(act = "GetViewPointDetail", urlMode = UrlMode.URL_GETOPINIONURL, value = { "sessionid", "vp_id", "page_index" })
	OpinionDetailRes getViewPointDetail(String sessionId, String vpId, int pageIndex);

	@ConnectParam(act = "GetSubjectList", urlMode = UrlMode.URL_GETOPINIONURL, value = { "sessionid" })
	OpinionTopicRes getSubjectList(String sessionId);

	@ConnectParam(act = "PostOpinionLike", urlMode = UrlMode.URL_GETOPINIONURL, value = { "sessionid", "topicid", "cmtid" })
	TopicLikeRes postOpinionLike(String sessionId, String id, String extra);

	@ConnectParam(act = "PostUnOpinionLike", urlMode = UrlMode.URL_GETOPINIONURL, value = { "sessionid", "topicid", "cmtid" })
	TopicLikeRes postUnOpinionLike(String sessionId, String id, String extra);

	@ConnectParam(act = "GetTopicInfo", urlMode = UrlMode.URL_GETOPINIONURL, value = { "sessionid", "os", "version", "topicid" })
	TopicDetailRes getTopicInfo(String sessionId, String os, String version, String topicId);

	@ConnectParam(act = "GetSubjectCmts", urlMode = UrlMode.URL_GETOPINIONURL, value = { "sessionid", "os", "version", "clientid", "topicid", "order", "page", "lastid" })
	CommentRes getSubjectCmts(String sessionId, String os, String version, String clientId, String topicId, String index, String size, String oby);

	@ConnectParam(act = "DelCommentItemInfo", urlMode = UrlMode.URL_GETOPINIONURL, value = { "sessionid", "commentid" })
	BaseResModel delCommentItemInfo(String sessionId, String commentId);

	@ConnectParam(act = "ReportTopicCmt", urlMode = UrlMode.URL_GETOPINIONURL, value = { "sessionid", "commentid", "reason" })
	BaseResModel reportTopicCmt(String sessionId, String commentId, String reason);

	@ConnectParam(accessMode = HttpAccess.AccessMode.HTTP_METHOD_MULTIPART, act = "AddComment", urlMode = UrlMode.URL_GETOPINIONURL, value = { "version", "sessionid", "topicid", "content", "sourceid", "filedata" })
	PostCommentRes addComment(String version, String sessionId, String topicId, String content, String sourceId, Object fileData);

	@ConnectParam(act = "ReportTopic", urlMode = UrlMode.URL_GETOPINIONURL, value = { "sessionid", "topicid", "reason" })
	BaseResModel reportTopic(String sessionId, String topicId, String reason);

	@ConnectParam(act = "DelTopic", urlMode = UrlMode.URL_GETOPINIONURL, value = { "sessionid", "topicid" })
	DelTopicRes delTopic(String sessionId, String topicId);

	@ConnectParam(act = "GetSubjectTopicLikeList", urlMode = UrlMode.URL_GETOPINIONURL, value = { "sessionid", "group_id", "topic_id" })
	GetLikeListRes getSubjectTopicLikeList(String sessionId, String groupId, String topicId);
}
