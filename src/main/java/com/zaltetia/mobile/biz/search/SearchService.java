/*
 * Runs search requests through the inherited service interface. Each request is tagged with the
 * session id of the user record, which is read from local storage at call time. searchCount
 * returns per-category totals, while the activity and user searches take a key and a page string
 * and each return one page of results.
 */
package com.zaltetia.mobile.biz.search;

import android.content.Context;

import com.zaltetia.mobile.biz.BaseService;
import com.zaltetia.mobile.biz.act.res.BoardListRes;
import com.zaltetia.mobile.biz.search.res.SearchCountRes;
import com.zaltetia.mobile.client.ClientInfo;
import com.zaltetia.mobile.common.util.AppInfoUtils;
import com.zaltetia.mobile.model.res.school.CampusUserListRes;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

public class SearchService extends BaseService<SearchServiceInterface> {

    /**
     * Source of the session id for all three search calls; it is built from the context in the
     * constructor.
     */
    private UserDataService userDataService;

    protected String clientId;
    protected String clientSd;
    protected String platform; // 平台型号
    protected String versionName; // 版本

    public SearchService(Context context) {
        super(context);

        userDataService = new UserInfoFileServiceImpl(context);
        clientId = ClientInfo.getInstance().getClientId();
        clientSd = ClientInfo.getInstance().getClientSd();
        platform = "android";
        versionName = AppInfoUtils.getVersionName(context);
    }
    
    /**
     * 搜索统计
     */
    public SearchCountRes searchCount(String key) {
        // The user is read here on each call, so a session saved after construction is used by the
        // next request.
        UserInfo userInfo = userDataService.getUserInfo();
        return mServiceInterface.searchCount(userInfo.session_id, key);
    }
    
    /**
     * 搜索 - 活动
     */
    public BoardListRes searchActlist(String key, String page) {
        UserInfo userInfo = userDataService.getUserInfo();
        // Both key and page are passed through unchanged.
        return mServiceInterface.searchActlist(userInfo.session_id, key, page);
    }
    
    /**
     * 搜索 - 用户
     */
    public CampusUserListRes searchUserList(String key, String page) {
        UserInfo userInfo = userDataService.getUserInfo();
        return mServiceInterface.searchUserList(userInfo.session_id, key, page);
    }
    

}
