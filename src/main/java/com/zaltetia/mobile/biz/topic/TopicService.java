/*
 * Wraps the topic and comment endpoints of TopicApi for the signed-in user. Each public method
 * reads the stored user info, sends its session_id along with the client id, the fixed platform
 * string and the app version captured at construction where the endpoint takes them, and returns
 * the API response. The general, nearby and hot lists pass through filterTopics to drop unusable
 * entries. The hot list is also checked against the previous hot page kept in hotTopics, so its
 * results depend on call order on the same instance. Responses from posting, commenting, liking
 * and share reporting that carry a reward are handed to openRewardView inherited from BaseService.
 */
package com.zaltetia.mobile.biz.topic;

import android.content.Context;
import android.text.TextUtils;

import com.zaltetia.mobile.biz.BaseService;
import com.zaltetia.mobile.biz.like.LikeOperations;
import com.zaltetia.mobile.client.ClientInfo;
import com.zaltetia.mobile.common.util.AppInfoUtils;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.bbs.DelTopicRes;
import com.zaltetia.mobile.model.res.bbs.GetRoseTopListRes;
import com.zaltetia.mobile.model.res.bbs.GetShareDataRes;
import com.zaltetia.mobile.model.res.bbs.PostTopicCollectionRes;
import com.zaltetia.mobile.model.res.bbs.PostTopicRes;
import com.zaltetia.mobile.model.res.bbs.TopicDetailRes;
import com.zaltetia.mobile.model.res.bbs.TopicInfo;
import com.zaltetia.mobile.model.res.bbs.TopicListRes;
import com.zaltetia.mobile.model.res.bbs.comment.CommentRes;
import com.zaltetia.mobile.model.res.bbs.comment.FloorItemRes;
import com.zaltetia.mobile.model.res.bbs.comment.PostCommentRes;
import com.zaltetia.mobile.model.res.bbs.like.TopicLikeRes;
import com.zaltetia.mobile.model.res.like.GetLikeListRes;
import com.zaltetia.mobile.model.res.school.CampusTopicListRes;
import com.zaltetia.mobile.model.res.share.RegShareReportRes;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements LikeOperations with TopicLikeRes, so postLike and postUnlike are the topic versions
 * of that interface; mServiceInterface is inherited from BaseService and typed as TopicApi here.
 */
public class TopicService extends BaseService<TopicApi>implements LikeOperations<TopicLikeRes> {
	/**
	 * Holds the topics returned by the latest hot-list call that had a non-empty page; each such
	 * call replaces it, so deduplication reaches back only one page.
	 */
	private List<TopicInfo> hotTopics = new ArrayList<TopicInfo>();
	private UserDataService userDataService;
	protected String clientId;
	protected String clientSd;
	protected String platform;
	/**
	 * Read once when the service is built, so every request from this instance reports the same
	 * version.
	 */
	protected String versionName;

	public TopicService(Context context) {
		super(context);
		userDataService = new UserInfoFileServiceImpl(context);
		clientId = ClientInfo.getInstance().getClientId();
		clientSd = ClientInfo.getInstance().getClientSd();
		platform = "android";
		versionName = AppInfoUtils.getVersionName(context);
	}
	
	/**
	 * The literal "0" is sent in the slot after type, and the reply is stripped of unusable topics
	 * by filterTopics.
	 */
	public TopicListRes getTopicList(String page, String pageSize, String type,
			String cityName, String keyword) {
		UserInfo userInfo = userDataService.getUserInfo();
		TopicListRes response = mServiceInterface.getTopicList(
				userInfo.session_id, page, pageSize, type, "0", keyword);
		
		filterTopics(response);
		return response;
	}
	
	/**
	 * Keeps only topics with a non-empty user_id and a topic_id other than "0", then writes the
	 * result back into the response; a null response, data or topic list leaves it unchanged.
	 * Example: (topic 5, user "12"), (topic 6, user ""), (topic 0, user "3") leave only topic 5.
	 */
	private void filterTopics(TopicListRes response) {
		if(response != null && response.data != null && response.data.topicinfo != null) {
			// Removing from a copy-on-write list while looping over it works because the for-each
			// iterator walks a snapshot, so it neither throws ConcurrentModificationException nor
			// skips elements.
			CopyOnWriteArrayList<TopicInfo> topicList = new CopyOnWriteArrayList<TopicInfo>(response.data.topicinfo);
			for(TopicInfo topic : topicList) {
				// A null topic_id passes, since "0".equals(null) is false; removal happens only
				// for an empty or null user_id or the exact id "0".
				if(!TextUtils.isEmpty(topic.user_id) && !"0".equals(topic.topic_id)) {
					continue;
				} else {
					//需要删除的话topic
					topicList.remove(topic);
				}
			}
			response.data.topicinfo = topicList;
		}
	}

	public TopicListRes getNearByTopicList(String longitude, String latitude, String page) {
		UserInfo userInfo = userDataService.getUserInfo();
		TopicListRes response = mServiceInterface.getNearByTopicList(userInfo.session_id, longitude, latitude, page);
		
		filterTopics(response);
		return response;
	}

	/**
	 * Unlike the other list calls, this school list is returned without filterTopics.
	 */
	public CampusTopicListRes getOneSchoolTopicList(String page, String pageSize, String universityId) {
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.getOneSchoolTopicList(clientId, platform, versionName, userInfo.session_id, page, pageSize, universityId);
	}

	public TopicListRes getHotTopicList(String page, String pageSize, String type) {
		UserInfo userInfo = userDataService.getUserInfo();
		TopicListRes response = mServiceInterface.getHotTopicList(userInfo.session_id, page, pageSize, type);
		filterTopics(response);
		// Cross-page deduplication runs only for a non-empty page; otherwise the filtered response
		// is returned and hotTopics is left as it was.
		if(!TextUtils.isEmpty(page)) {
			if(response != null && response.data != null && response.data.topicinfo != null) {
				List<TopicInfo> list = response.data.topicinfo;
				CopyOnWriteArrayList<TopicInfo> topicList = new CopyOnWriteArrayList<TopicInfo>(list);
				// Drops every topic on this page whose topic_id matches one from the previous
				// call. Example: previous ids 1, 2, 3 and new ids 3, 4, 5 return 4, 5.
				for (TopicInfo topicInfo : hotTopics) {
					for(TopicInfo topic : topicList) {
						if(topicInfo.topic_id.equals(topic.topic_id)) {
							// Safe inside the inner loop because topicList is copy-on-write.
							topicList.remove(topic);
						}
					}
				}
				// Overwritten, not appended: in the example the next call compares against 4 and 5
				// only, not 1 to 5.
				hotTopics.clear();
				hotTopics.addAll(topicList);
				response.data.topicinfo = topicList;
			}
		}
		return response;
	}
	/**
	 * 上报分享事件
	 */
	public RegShareReportRes regShareReport(String topicId, String reportSrc, String type) {
		UserInfo userInfo = userDataService.getUserInfo();
		RegShareReportRes response = mServiceInterface.regShareReport(userInfo.session_id, topicId, reportSrc, type);
		
		// A reward in the reply goes to openRewardView with false; addComment, the three posting
		// methods and postLike repeat this check, while postUnlike does not.
		if (response != null && response.data != null && response.data.reward != null) {
			openRewardView(response.data.reward, false);
		}
		return response;
	}

	public TopicDetailRes getMsgDetail(String topicId) {
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.getTopicDetail(userInfo.session_id, versionName, platform, topicId);
	}

	/**
	 * The caller's (order, page, pageSize) are passed to the API as (page, pageSize, order); keep
	 * that mapping when changing either signature.
	 */
	public CommentRes getTopicCmts(String topicId, String order, String page, String pageSize) {
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.getTopicCmts(userInfo.session_id, platform, versionName, clientId, topicId, page, pageSize, order);
	}

	public FloorItemRes getTopicCmtFloor(String topicId, String cmt_floor) {
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.getTopicCmtFloor(userInfo.session_id, topicId, cmt_floor);
	}

	public PostCommentRes addComment(String topicId, String cmt_floor, String content, Object list) {
		UserInfo userInfo = userDataService.getUserInfo();
		PostCommentRes response = mServiceInterface.addComment(versionName, userInfo.session_id, topicId, cmt_floor, content, list);
		// Response and data are null-checked first.
		if (response != null && response.data != null && response.data.reward != null) {
			openRewardView(response.data.reward, false);
		}
		return response;
	}
	
	public BaseResModel reportComment(String topicId, String cmtFloor) {
		UserInfo userInfo = userDataService.getUserInfo();
		// cmtFloor is passed before topicId, the reverse of this method's parameter order.
		return mServiceInterface.reportComment(versionName, userInfo.session_id, platform , clientId, cmtFloor, topicId);
	}
	
	/**
	 * Sends width and numeric x and y with an address but no platform or version; newPostTopic and
	 * postOpinionTopic instead send platform, version and Object-typed sizes, colours and
	 * positions.
	 */
	public PostTopicRes postTopic(String toplist, String category, String content, int width, double x, double y, String address) {
		UserInfo userInfo = userDataService.getUserInfo();
		PostTopicRes response = mServiceInterface.postTopic(
				userInfo.session_id, toplist, category, content, width,
				x, y, address);
		if (response != null && response.data != null && response.data.reward != null) {
			openRewardView(response.data.reward, false);
		}
		return response;
	}
	
	public PostTopicRes newPostTopic(String toplist, String category, String content, String video_thumb, Object video_w, Object video_h, 
		Object user_filter_color, Object bg_filter_color, Object x, Object y) {
		
		UserInfo userInfo = userDataService.getUserInfo();
		PostTopicRes response = mServiceInterface.newPostTopic(userInfo.session_id, platform, versionName, 
				toplist, category, content, video_thumb, video_w, video_h, user_filter_color, bg_filter_color, x, y);
		if (response != null && response.data != null && response.data.reward != null) {
			openRewardView(response.data.reward, false);
		}
		return response;
	}
	
	/**
	 * Matches newPostTopic except for the extra voice argument placed after video_thumb.
	 */
	public PostTopicRes postOpinionTopic(String toplist, String category, String content, String video_thumb, String voice, Object video_w, Object video_h, 
			Object user_filter_color, Object bg_filter_color, Object x, Object y) {
			
			UserInfo userInfo = userDataService.getUserInfo();
			PostTopicRes response = mServiceInterface.postOpinionTopic(userInfo.session_id, platform, versionName, 
					toplist, category, content, video_thumb, voice, video_w, video_h, user_filter_color, bg_filter_color, x, y);
			if (response != null && response.data != null && response.data.reward != null) {
				openRewardView(response.data.reward, false);
			}
			return response;
	}

	@Override
	public TopicLikeRes postLike(String msg_id, String from_page, String timeStamp) {
		UserInfo userInfo = userDataService.getUserInfo();
		TopicLikeRes response = mServiceInterface.postLike(versionName, userInfo.session_id, msg_id, from_page, timeStamp);
		if (response != null && response.data != null && response.data.reward != null) {
			openRewardView(response.data.reward, false);
		}
		return response;
	}

	@Override
	public TopicLikeRes postUnlike(String msg_id, String from_page) {
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.postUnlike(versionName, userInfo.session_id, msg_id, from_page);
	}

	public GetLikeListRes getLikeList(String msg_id, String page) {
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.getLikeList(clientId, platform, versionName,
				userInfo.session_id, msg_id, page);
	}

	/**
	 * Favouriting is split into this call and unSetPostCollection, which differ only in the
	 * endpoint they hit.
	 */
	public PostTopicCollectionRes setPostCollection(String msg_id) {
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.setPostCollection(versionName,
				userInfo.session_id, msg_id);
	}

	public PostTopicCollectionRes unSetPostCollection(String msg_id) {
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.unSetPostCollection(versionName,
				userInfo.session_id, msg_id);
	}

	public DelTopicRes delTopic(String msg_id) {
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.delTopic(userInfo.session_id, msg_id);
	}

	public BaseResModel delCommentItemInfo(String cmt_id) {
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.delCommentItemInfo(userInfo.session_id, cmt_id);
	}

	public BaseResModel reportTopic(String msg_id, String reason) {
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.reportTopic(userInfo.session_id, msg_id, reason);
	}

	/**
	 * toplistShare below does the same for a ranking list, taking list where this takes msg_id.
	 */
	public GetShareDataRes regShareTopic(String msg_id, String shareType, String rc, String rc_exp) {
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.regShareTopic(userInfo.session_id, msg_id, shareType, rc, rc_exp);
	}

	public GetShareDataRes toplistShare(String list, String shareType, String rc, String rc_exp) {
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.toplistShare(userInfo.session_id, list, shareType, rc, rc_exp);
	}

	/**
	 * The ranking calls here and below send client id, platform and version with the session and
	 * skip filterTopics.
	 */
	public GetRoseTopListRes getRoseToplist() {
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.getRoseToplist(clientId, platform, versionName, userInfo.session_id);
	}

	public TopicListRes getTopTenList() {
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.getTopTenList(clientId, platform, versionName, userInfo.session_id);
	}

	public TopicListRes getBeboreTopList() {
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.getBeboreTopList(clientId, platform, versionName, userInfo.session_id, "");
	}
}
