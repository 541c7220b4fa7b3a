/*
 * Client-side facade for the movie part of the app: movie lists, movie details, comment boards and
 * floors, likes and new comments. Each method reads the stored UserInfo and passes its session_id,
 * with the caller's arguments, to the matching call on mServiceInterface, the MovieApi held by
 * BaseService. It returns that call's result unchanged. Some calls also send the client id, the
 * platform string and the version name, which the constructor captures once. postLike and
 * addComment open the reward view when the response carries a reward, which makes them the only
 * methods with a side effect beyond the request.
 */
package com.zaltetia.mobile.biz.movie;

import android.content.Context;

import com.zaltetia.mobile.biz.BaseService;
import com.zaltetia.mobile.biz.like.LikeOperations;
import com.zaltetia.mobile.client.ClientInfo;
import com.zaltetia.mobile.common.util.AppInfoUtils;
import com.zaltetia.mobile.model.res.bbs.comment.CommentRes;
import com.zaltetia.mobile.model.res.bbs.comment.FloorItemRes;
import com.zaltetia.mobile.model.res.bbs.comment.PostCommentRes;
import com.zaltetia.mobile.model.res.bbs.like.TopicLikeRes;
import com.zaltetia.mobile.model.res.bbs.movie.MovieDetailRes;
import com.zaltetia.mobile.model.res.bbs.movie.MovieListRes;
import com.zaltetia.mobile.model.res.like.GetLikeListRes;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

public class MovieService extends BaseService<MovieApi> implements
		LikeOperations<TopicLikeRes> {

	/**
	 * Source of the current user; every request calls getUserInfo again instead of caching the
	 * user in a field, so a new session is picked up on the next call.
	 */
	private UserDataService userDataService;
	protected String versionName;
	protected String clientId;
	protected String clientSd;
	protected String platform;

	/**
	 * The client id, platform and version name are fixed here for the life of the service and sent
	 * unchanged with every request that needs them.
	 */
	public MovieService(Context context) {
		super(context);

		userDataService = new UserInfoFileServiceImpl(context);
		clientId = ClientInfo.getInstance().getClientId();
		clientSd = ClientInfo.getInstance().getClientSd();
		platform = "android";
		versionName = AppInfoUtils.getVersionName(context);
	}

	/**
	 * 电影列表
	 * @param page
	 * @param city
	 * @return
	 */
	public MovieListRes getMovieList(String page,String city) {
		UserInfo userInfo = userDataService.getUserInfo();
		// The session id goes first, ahead of the caller's paging and city arguments.
		return mServiceInterface.getMovieList(userInfo.session_id, page, city);
	}

	/**
	 * 电影详情
	 * @param movieid
	 * @return
	 */
	public MovieDetailRes getMovieDetail(String movieid) {
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.getMovieDetail(userInfo.session_id, movieid);
	}

	/**
	 * 电影留言板获取
	 * @param movieid
	 * @param page
	 * @param pagesize
	 * @param dtype
	 * @return
	 */
	public CommentRes getMovieCmts(String movieid,String page, String pagesize,
			String dtype) {
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.getMovieCmts(userInfo.session_id, movieid,page, pagesize, dtype);
	}

	/**
	 * 电影点赞
	 * @param tid
	 * @param cmtid
	 * @param isadd
	 * @return
	 */
	@Override
	public TopicLikeRes postLike(String tid,String cmtid,String isadd) {
		UserInfo userInfo = userDataService.getUserInfo();
		// Like requests send versionName before the session id, unlike the read calls above.
		final TopicLikeRes result = mServiceInterface.postLike(versionName,userInfo.session_id, tid,cmtid, isadd);
		// The reward view opens only when the result, its data and its reward are all non-null;
		// otherwise the result is returned without side effects.
		if (result != null) {
			if (result.data != null && result.data.reward != null) {
				openRewardView(result.data.reward, false);
			}
		}
		return result;
	}

	/**
	 * 电影取消点赞
	 * @param topicid
	 * @param replyid
	 * @return
	 */
	@Override
	public TopicLikeRes postUnlike(String topicid,String replyid) {
		UserInfo userInfo = userDataService.getUserInfo();
		// Unliking never opens the reward view, even if the response carries a reward.
		return mServiceInterface.postUnlike(versionName, userInfo.session_id, topicid,replyid);
	}

	/**
	 * 电影楼层留言获取
	 * @param tid 楼层id
	 * @param page
	 * @return
	 */
	public FloorItemRes getMovieCmtFloor(String tid, String page) {
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.getMovieCmtFloor(userInfo.session_id, tid, page);
	}

	/**
	 * 电影点赞用户列表 
	 * @return
	 */
	public GetLikeListRes getMovieTopicLikes(String tid,String page) {
		UserInfo userInfo = userDataService.getUserInfo();
		// The argument order is swapped against this method's parameters: page is sent before tid.
		// A call getMovieTopicLikes("42", "1") therefore passes page "1" and then tid "42".
		return mServiceInterface.getMovieTopicLikes(clientId, platform,
				versionName, userInfo.session_id, page,tid);
	}

	/**
	 * 添加留言
	 * @param tid 电影id
	 * @param cmtid 楼层id
	 * @param content
	 * @param imginfo
	 * @return
	 */
	public PostCommentRes addComment(String tid, String cmtid,
			String content,Object imginfo) {
		UserInfo userInfo = userDataService.getUserInfo();
		// The image info is passed through as an arbitrary Object; its shape is left to MovieApi.
		final PostCommentRes result = mServiceInterface.addComment(versionName, userInfo.session_id,tid,cmtid,content,imginfo);
		// Same reward handling as postLike: a reward in the response data opens the reward view
		// before the result is returned.
		if (result.data != null && result.data.reward != null) {
			openRewardView(result.data.reward, false);
		}

		return result;
	}

	/**
	 * 获取热门电影列表
	 * @return
	 */
	public MovieListRes getTopMovieList() {
		UserInfo userInfo = userDataService.getUserInfo();
		// Unlike the plain movie list, this call needs no page or city, only the client id,
		// platform, version name and session.
		return mServiceInterface.getTopMovieList(clientId,platform,
				versionName, userInfo.session_id);
	}

}
