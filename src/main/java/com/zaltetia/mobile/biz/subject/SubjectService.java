/*
 * Wraps the subject and school-list calls of SubjectApi and adds the current session to each. The
 * constructor loads the user-info store and fixes the platform, client id and app version once per
 * instance. Each method reads the stored user info on every call, so a changed session takes
 * effect on the next request. Its session_id goes first, except in getMySchoolList, where it
 * follows the client fields.
 */
package com.zaltetia.mobile.biz.subject;

import android.content.Context;

import com.zaltetia.mobile.biz.BaseService;
import com.zaltetia.mobile.biz.subject.res.SuggestListRes;
import com.zaltetia.mobile.client.ClientInfo;
import com.zaltetia.mobile.common.util.AppInfoUtils;
import com.zaltetia.mobile.model.res.bbs.TopicListRes;
import com.zaltetia.mobile.model.res.nearby.NearUserListRes;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

public class SubjectService extends BaseService<SubjectApi> {
    private UserDataService userData;
    protected String platform;
    protected String clientId;
    protected String versionName;

    public SubjectService(Context context) {
        super(context);
        userData = new UserInfoFileServiceImpl(context);
        platform = "android";
        clientId = ClientInfo.getInstance().getClientId();
        versionName = AppInfoUtils.getVersionName(context);
    }

    /**
     * 话题/专栏 评论列表
     */
    public TopicListRes getSubjectTopicList(String subjectid, String page) {
        UserInfo info = userData.getUserInfo();
        // getUserInfo must return a non-null object here; its session_id is passed unchanged along
        // with the subject id and page.
        return mServiceInterface.getSubjectTopicList(info.session_id, subjectid, page);
    }

    /**
     * 单个话题内容
     */
    public TopicListRes getOneSubjectTopicList(String subjectid, String subjectname, String page) {
        UserInfo info = userData.getUserInfo();
        return mServiceInterface.getOneSubjectTopicList(info.session_id, subjectid, subjectname, page);
    }

    /**
     * 获取关键字
     */
    public SuggestListRes getSubjectSug(String cat, String type, String page) {
        UserInfo info = userData.getUserInfo();
        return mServiceInterface.getSubjectSug(info.session_id, cat, type, page);
    }

    /**
     * 获取本校列表
     */
    public NearUserListRes getMySchoolList(String atuser, String page, String pagesize) {
        UserInfo info = userData.getUserInfo();
        // The only call that sends platform, client id and version; the argument order must match
        // the SubjectApi method.
        return mServiceInterface.getMySchoolList(atuser, clientId, platform, versionName, info.session_id, page, pagesize);
    }
}
