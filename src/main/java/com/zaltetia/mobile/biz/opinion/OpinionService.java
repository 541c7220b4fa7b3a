/*
 * Wraps the opinion and topic calls of OpinionFacade for the signed-in user. Every method first
 * reads UserInfo from a UserInfoFileServiceImpl built in the constructor. It then passes that
 * user's session_id, plus whichever of os, version and clientId the call needs, to the inherited
 * mServiceInterface and returns the response unchanged. Only addComment acts on the response,
 * handing any reward in it to openRewardView. postLike and postUnlike implement LikeOperations
 * with TopicLikeRes responses.
 */
package com.zaltetia.mobile.biz.opinion;

import android.content.Context;

import com.zaltetia.mobile.biz.BaseService;
import com.zaltetia.mobile.biz.like.LikeOperations;
import com.zaltetia.mobile.client.ClientInfo;
import com.zaltetia.mobile.common.util.AppInfoUtils;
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
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

/**
 * 看点相关的服务接口
 *
 */
public class OpinionService extends BaseService<OpinionFacade> implements LikeOperations<TopicLikeRes> {

    /**
     * Client id is read once from the ClientInfo singleton when the service is created;
     * getSubjectCmts sends it.
     */
    protected String clientId = ClientInfo.getInstance().getClientId();

    protected String clientSd = ClientInfo.getInstance().getClientSd();

    /**
     * Platform tag sent by getOpinionList, getTopicInfo and getSubjectCmts; fixed to android.
     */
    protected String os = "android";

    /**
     * App version name, set by the constructor from AppInfoUtils and sent by getTopicInfo,
     * getSubjectCmts and addComment.
     */
    protected String version;

    private UserDataService userDataService;

    public OpinionService(Context context) {
        super(context);
        this.version = AppInfoUtils.getVersionName(context);
        this.userDataService = new UserInfoFileServiceImpl(context);
    }

    // 意见中心列表获取
    public OpinionListRes getOpinionList(int page_index) {
        // The user is looked up on each call rather than stored in a field, so each request uses
        // whatever user the store holds at that moment.
        UserInfo userInfo = userDataService.getUserInfo();
        return mServiceInterface.getOpinionList(userInfo.session_id, page_index, os);
    }

    // 观点中心列表的PK接口
    public OpinionPercentageRes postSupportViewPoint(String vp_id, String support) {
        UserInfo userInfo = userDataService.getUserInfo();
        return mServiceInterface.postSupportViewPoint(userInfo.session_id, vp_id, support);
    }

    // 意见中心详情信息
    public OpinionDetailRes getViewPointDetail(String vp_id, int page_index) {
        UserInfo userInfo = userDataService.getUserInfo();
        return mServiceInterface.getViewPointDetail(userInfo.session_id, vp_id, page_index);
    }

    // 意见中心的新问题
    public OpinionTopicRes getSubjectList() {
        UserInfo userInfo = userDataService.getUserInfo();
        return mServiceInterface.getSubjectList(userInfo.session_id);
    }

    // 意见中心点赞
    @Override
    public TopicLikeRes postLike(String id, String extra, String extra2) {
        UserInfo userInfo = userDataService.getUserInfo();
        return mServiceInterface.postOpinionLike(userInfo.session_id, id, extra);
    }

    // 意见中心取消点赞
    @Override
    public TopicLikeRes postUnlike(String id, String extra) {
        UserInfo userInfo = userDataService.getUserInfo();
        return mServiceInterface.postUnOpinionLike(userInfo.session_id, id, extra);

    }

    public TopicDetailRes getTopicInfo(String topicId) {
        UserInfo userInfo = userDataService.getUserInfo();
        return mServiceInterface.getTopicInfo(userInfo.session_id, os, version, topicId);
    }

    public CommentRes getSubjectCmts(String topicId, String oby, String index, String size) {
        UserInfo userInfo = userDataService.getUserInfo();
        // The facade takes the sort key oby after index and size, the reverse of this method's
        // parameter order, so the two argument lists do not line up by position.
        return mServiceInterface.getSubjectCmts(userInfo.session_id, os, version, clientId, topicId, index, size, oby);
    }

    public BaseResModel delCommentItemInfo(String commentId) {
        UserInfo userInfo = userDataService.getUserInfo();
        return mServiceInterface.delCommentItemInfo(userInfo.session_id, commentId);
    }

    public BaseResModel reportTopicCmt(String commentId, String reason) {
        UserInfo userInfo = userDataService.getUserInfo();
        return mServiceInterface.reportTopicCmt(userInfo.session_id, commentId, reason);
    }

    public PostCommentRes addComment(String topicId, String content, String sourceId, Object fileData) {
        UserInfo userInfo = userDataService.getUserInfo();
        // version goes first here, ahead of the session id, unlike the other calls in this class;
        // fileData is passed as an untyped Object.
        PostCommentRes result = mServiceInterface.addComment(version, userInfo.session_id, topicId, content, sourceId, fileData);
        // A reward is shown only when the response has data and that data carries a reward; the
        // false flag goes to openRewardView as is. The response is returned either way.
        if (result.data != null && result.data.reward != null) {
            openRewardView(result.data.reward, false);
        }
        return result;
    }

    public BaseResModel reportTopic(String topicId, String reason) {
        UserInfo userInfo = userDataService.getUserInfo();
        return mServiceInterface.reportTopic(userInfo.session_id, topicId, reason);
    }

    public DelTopicRes delTopic(String topicId) {
        UserInfo userInfo = userDataService.getUserInfo();
        // Returns DelTopicRes rather than the plain BaseResModel used by the report and
        // comment-delete calls.
        return mServiceInterface.delTopic(userInfo.session_id, topicId);
    }

    public GetLikeListRes getSubjectTopicLikeList(String group_id, String topic_id) {
        UserInfo userInfo = userDataService.getUserInfo();
        return mServiceInterface.getSubjectTopicLikeList(userInfo.session_id, group_id, topic_id);
    }

}
