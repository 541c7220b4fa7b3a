/*
 * Wraps each activity-related remote request in one method. Every method reads the current user
 * from mUserDataService, takes its session_id, and passes it with the caller's arguments to
 * mServiceInterface, which comes from BaseService. The facade's response object is returned
 * unchanged. Some requests also carry the client identity fields (clientid, clientsd, os, version)
 * that are captured once in the constructor. No method checks results or catches errors, so
 * whatever the facade returns or throws reaches the caller. No other state is shared between
 * calls, so the methods can be used in any order once the service is built.
 */
package com.zaltetia.mobile.biz.act;

import android.content.Context;

import com.zaltetia.mobile.biz.BaseService;
import com.zaltetia.mobile.biz.like.LikeOperations;
import com.zaltetia.mobile.biz.act.res.ActPostSupportRes;
import com.zaltetia.mobile.biz.act.res.BoardListRes;
import com.zaltetia.mobile.biz.act.res.DanmakuListRes;
import com.zaltetia.mobile.biz.act.res.OwnNoticeRes;
import com.zaltetia.mobile.biz.act.res.vote.VoteRes;
import com.zaltetia.mobile.biz.walfare.WelfareData;
import com.zaltetia.mobile.common.util.AppInfoUtils;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.act.ActDetailRes;
import com.zaltetia.mobile.model.res.act.like.ActLikeRes;
import com.zaltetia.mobile.model.res.act.post.PostActRes;
import com.zaltetia.mobile.model.res.bbs.comment.CommentRes;
import com.zaltetia.mobile.model.res.bbs.comment.FloorItemRes;
import com.zaltetia.mobile.model.res.bbs.comment.PostCommentRes;
import com.zaltetia.mobile.model.res.like.GetLikeListRes;
import com.zaltetia.mobile.client.ClientInfo;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

public class ActivityService extends BaseService<ActivityFacade> implements LikeOperations<ActLikeRes>{
    /**
     * Identity values sent by some requests. They are copied once at construction, so later values
     * from ClientInfo or a changed app version are not reflected here.
     */
    protected String clientid;
    protected String clientsd;
    protected String os;
    protected String version;
    /**
     * Source of the user whose session_id goes into every request. It is queried on each call
     * instead of being cached in a field, so each request uses whatever user the store returns at
     * that moment.
     */
    private UserDataService mUserDataService;

    /**
     * Builds the file-backed user store from the context and snapshots the client id, the client
     * sd, the fixed os string and the version name, all before any request method can run.
     */
    public ActivityService(Context context) {
        super(context);
        mUserDataService=new UserInfoFileServiceImpl(context);
        clientid = ClientInfo.getInstance().getClientId();
        clientsd = ClientInfo.getInstance().getClientSd();
        os = "android";
        version= AppInfoUtils.getVersionName(context);
    }

    /**
     * All six filters are passed through unchanged, and the trailing "1" is a fixed literal sent
     * on every call. Like every method here, this dereferences userInfo.session_id, so a null from
     * getUserInfo throws NullPointerException.
     */
    public BoardListRes getActivityList(String show, String sort, String filter, String address, String lastId, String keyword) {
        UserInfo userInfo = mUserDataService.getUserInfo();
        return mServiceInterface.getActivityList(userInfo.session_id, show, sort, filter, address, lastId, keyword,"1");
    }

    /**
     * Has the same (id, last, number) shape as getXiaoWaiActlist and getFilteredActlist, but sends
     * only the session with those arguments.
     */
    public BoardListRes getAttrActlist(String id,String last,String number)
    {
        UserInfo userInfo = mUserDataService.getUserInfo();
        return mServiceInterface.getAttrActlist(userInfo.session_id,id,last,number);
    }
    public BoardListRes getBoardList(String name,String id,String num)
    {
        UserInfo userInfo = mUserDataService.getUserInfo();
        return mServiceInterface.getBoardList(userInfo.session_id,name,id,num);
    }
    /**
     * Differs from getAttrActlist only in that clientid, clientsd, os and version go ahead of the
     * session.
     */
    public BoardListRes getXiaoWaiActlist(String id,String last,String number)
    {
        UserInfo userInfo = mUserDataService.getUserInfo();
        return mServiceInterface.getXiaoWaiActlist(clientid,clientsd,os,version,userInfo.session_id,id,last,number);
    }
    /**
     * Same shape as getXiaoWaiActlist, but the fixed literal "13" is inserted between the session
     * and id, and callers cannot change it.
     */
    public BoardListRes getFilteredActlist(String id,String last,String number)
    {
        UserInfo userInfo = mUserDataService.getUserInfo();
        return mServiceInterface.getFilteredActlist(clientid,clientsd,os,version,userInfo.session_id,"13",id,last,number);
    }
    /**
     * Takes no last argument, unlike the neighbouring list calls.
     */
    public BoardListRes getXiaoNeiActlist(String id,String number)
    {
        UserInfo userInfo = mUserDataService.getUserInfo();
        return mServiceInterface.getXiaoNeiActlist(userInfo.session_id,id,number);
    }
    /**
     * The fixed literal "1" is appended after the caller's values.
     */
    public BoardListRes getInterestedActList(String last,String number)
    {
        UserInfo userInfo = mUserDataService.getUserInfo();
        return mServiceInterface.getInterestedActList(userInfo.session_id,last,number,"1");
    }

    /**
     * Sends version and then os after the activity id, matching the facade's parameter order.
     */
    public ActDetailRes getActivityDetail(String actId) {
        UserInfo userInfo = mUserDataService.getUserInfo();
        return mServiceInterface.getActivityDetail(userInfo.session_id, actId,version,os);
    }

    public GetLikeListRes getActLikes(String act_id, String lastId) {
        UserInfo userInfo = mUserDataService.getUserInfo();
        return mServiceInterface.getActLikes(userInfo.session_id, act_id, lastId);
    }

    public CommentRes getActComments(String actId, String order, String lastId, String id) {
        UserInfo userInfo = mUserDataService.getUserInfo();
        return mServiceInterface.getActComments(userInfo.session_id, actId, order, lastId, id);
    }
    public FloorItemRes getActCmtFloor(String commentId, String lastId) {
        UserInfo userInfo = mUserDataService.getUserInfo();
        return mServiceInterface.getActCmtFloor(userInfo.session_id, commentId, lastId);
    }

    /**
     * LikeOperations entry point for activities. It routes to postActLike with the session, reason
     * and blogId.
     */
    @Override
    public ActLikeRes postLike(String reason, String blogId,String issend) {
        UserInfo userInfo = mUserDataService.getUserInfo();
        return mServiceInterface.postActLike(userInfo.session_id, reason, blogId);
    }

    /**
     * Routes to postActUnLike with the same session, reason and blogId layout as postLike.
     */
    @Override
    public ActLikeRes postUnlike(String reason, String blogId) {
        UserInfo userInfo = mUserDataService.getUserInfo();
        return mServiceInterface.postActUnLike(userInfo.session_id, reason, blogId);
    }

    /**
     * extendValue is typed Object and forwarded as it is; the facade's addComment decides what it
     * accepts.
     */
    public PostCommentRes addComment(String actId, String relativeIds, String message, Object extendValue) {
        UserInfo userInfo = mUserDataService.getUserInfo();
        return mServiceInterface.addComment(userInfo.session_id, actId, relativeIds, message, extendValue);
    }

    public BaseResModel delComment(String commId) {
        UserInfo userInfo = mUserDataService.getUserInfo();
        return mServiceInterface.delComment(userInfo.session_id, commId);
    }

    public DanmakuListRes getDanmuList(String actId) {
        UserInfo userInfo = mUserDataService.getUserInfo();
        return mServiceInterface.getDanmuList(userInfo.session_id, actId);
    }

    /**
     * The facade's argument order differs from this method's: it receives version, session, os,
     * clientid, and then text before relativeId.
     */
    public BaseResModel reportComment(String relativeId, String text) {
        UserInfo userInfo = mUserDataService.getUserInfo();
        return mServiceInterface.reportComment(version,userInfo.session_id,os,clientid,text, relativeId);
    }

    public BaseResModel reportActivity(String slaveUserId, String target) {
        UserInfo userInfo = mUserDataService.getUserInfo();
        return mServiceInterface.reportActivity(userInfo.session_id, slaveUserId, target);
    }

    /**
     * Forwards sixteen caller values by position, with os and version inserted after relativeId1
     * and before relativeId2. Most parameters share the String type, so a swapped pair would still
     * compile; any reordering must match the facade signature exactly.
     */
    public PostActRes postActivity(String title, String address, Object divideType, Object startprice, Object detailPrice,
                                   String detailInfo, String startTime, String endtime, String endTime2, String targetId2,
                                   String boardId, String posterPic, String attr, String relativeId1, String relativeId2,
                                     String relativeId3) {
        UserInfo userInfo = mUserDataService.getUserInfo();
        return mServiceInterface.postActivity(userInfo.session_id, title, address, divideType,
                startprice, detailPrice, detailInfo, startTime, endtime, endTime2, targetId2, boardId, posterPic, attr,
                relativeId1,os,version,relativeId2,relativeId3);
    }

    /**
     * Appends the fixed literal "1", as getActivityList and getInterestedActList do.
     */
    public BoardListRes getMyActList(String id,String num)
    {
        UserInfo userInfo = mUserDataService.getUserInfo();
        return mServiceInterface.GetMyActList(userInfo.session_id,id,num,"1");
    }

    public BaseResModel delActivity(String id)
    {
        UserInfo userInfo = mUserDataService.getUserInfo();
        return mServiceInterface.DelActivity(userInfo.session_id,id);
    }

    public BaseResModel postDanmu(String targetId)
    {
        UserInfo userInfo = mUserDataService.getUserInfo();
        return mServiceInterface.postDanmu(userInfo.session_id,targetId);
    }

    public BaseResModel postReporter(String address, String card_type, String slaveUserId)
    {
        UserInfo userInfo = mUserDataService.getUserInfo();
        return mServiceInterface.postReporter(userInfo.session_id,address,card_type,slaveUserId);
    }

    public ActPostSupportRes postActSupport(String id,String supportNum)
    {
        UserInfo userInfo = mUserDataService.getUserInfo();
        return mServiceInterface.postActSupport(userInfo.session_id,id,supportNum);
    }

    public BaseResModel postActSign(String actId) {
        UserInfo userInfo = mUserDataService.getUserInfo();
        return mServiceInterface.postActSign(userInfo.session_id,actId);
    }

    /**通知事件**/
    public OwnNoticeRes getOwnNoticeData()
    {
        // The request carries only clientid, os, version and the session, in that order.
        UserInfo userInfo = mUserDataService.getUserInfo();
        return mServiceInterface.getOwnNoticeData(clientid,os,version,userInfo.session_id);
    }

    /**
     * Sends clientid, os and version before the session, whereas most methods here start with the
     * session.
     */
    public VoteRes PostActVote(String voteId,String optionId)
    {
        UserInfo userInfo = mUserDataService.getUserInfo();
        return mServiceInterface.PostActVote(clientid,os,version,userInfo.session_id,voteId,optionId);
    }


    /**
     * Uses the same client-field order as PostActVote, with page forwarded last as a string.
     */
    public WelfareData getMyWelfare(String page) {
        UserInfo userInfo = mUserDataService.getUserInfo();
        return mServiceInterface.getMyWelfare(clientid, os, version, userInfo.session_id, page);
    }
}
