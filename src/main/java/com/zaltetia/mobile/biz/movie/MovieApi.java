package com.zaltetia.mobile.biz.movie;

import com.zaltetia.mobile.invoke.ConnectParam;
import com.zaltetia.mobile.invoke.UrlMode;
import com.zaltetia.mobile.model.res.bbs.comment.CommentRes;
import com.zaltetia.mobile.model.res.bbs.comment.FloorItemRes;
import com.zaltetia.mobile.model.res.bbs.comment.PostCommentRes;
import com.zaltetia.mobile.model.res.bbs.like.TopicLikeRes;
import com.zaltetia.mobile.model.res.bbs.movie.MovieDetailRes;
import com.zaltetia.mobile.model.res.bbs.movie.MovieListRes;
import com.zaltetia.mobile.model.res.like.GetLikeListRes;
import com.zaltetia.mobile.net.http.HttpAccess;

/**
 * 电影。每个方法是一个请求：act 为服务器动作，value 中的名字按位置与方法参数对应。
 * 带 Object 参数（上传文件）的方法用 multipart 发送。参数按调用方实际传入的内容命名：列表传最后一部电影的 id 和
 * 版块，评论列表传最后一条评论的 id、排序和页，评分传分数，楼层传评论 id。
 */
public interface MovieApi {

	@ConnectParam(act = "GetMovieList", urlMode = UrlMode.URL_MOVIE, value = { "sessionid", "lastid", "attr" })
	MovieListRes getMovieList(String sessionId, String page, String city);

	@ConnectParam(act = "GetMovieDetail", urlMode = UrlMode.URL_MOVIE, value = { "sessionid", "movieid" })
	MovieDetailRes getMovieDetail(String sessionId, String movieid);

	@ConnectParam(act = "GetMovieCmts", urlMode = UrlMode.URL_MOVIE, value = { "sessionid", "movieid", "lastid", "order", "page" })
	CommentRes getMovieCmts(String sessionId, String movieid, String page, String pagesize, String dtype);

	@ConnectParam(act = "PostLike", urlMode = UrlMode.URL_MOVIE, value = { "version", "sessionid", "tid", "cmtid", "score" })
	TopicLikeRes postLike(String version, String sessionId, String tid, String cmtid, String isadd);

	@ConnectParam(act = "PostUnlike", urlMode = UrlMode.URL_MOVIE, value = { "version", "sessionid", "topicid", "replyid" })
	TopicLikeRes postUnlike(String version, String sessionId, String topicid, String replyid);

	@ConnectParam(act = "GetMovieCmtFloor", urlMode = UrlMode.URL_MOVIE, value = { "sessionid", "tid", "cmtid" })
	FloorItemRes getMovieCmtFloor(String sessionId, String tid, String page);

	@ConnectParam(act = "GetMovieTopicLikes", urlMode = UrlMode.URL_MOVIE, value = { "clientid", "os", "version", "sessionid", "page", "tid" })
	GetLikeListRes getMovieTopicLikes(String clientId, String os, String version, String sessionId, String page, String tid);

	@ConnectParam(accessMode = HttpAccess.AccessMode.HTTP_METHOD_MULTIPART, act = "AddComment", urlMode = UrlMode.URL_MOVIE, value = { "version", "sessionid", "tid", "cmtid", "content", "imginfo" })
	PostCommentRes addComment(String version, String sessionId, String tid, String cmtid, String content, Object imginfo);

	@ConnectParam(act = "GetTopMovieList", urlMode = UrlMode.URL_MOVIE, value = { "clientid", "os", "version", "sessionid" })
	MovieListRes getTopMovieList(String clientId, String os, String version, String sessionId);
}
