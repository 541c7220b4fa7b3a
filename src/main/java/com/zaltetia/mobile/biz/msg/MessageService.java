/*
 * Client-side facade for message-related server calls: unread counts, push-notice settings,
 * private-message filters and reports on other users. Each method reads the stored UserInfo
 * through userDataService and passes its session_id, followed by the caller's arguments in their
 * given order, to the matching call on mServiceInterface, the MessageApi held by BaseService.
 * Results come back unchanged, with no caching or side effects. Unlike the movie and
 * private-message services, no client id or version name is sent.
 */
package com.zaltetia.mobile.biz.msg;

import android.content.Context;

import com.zaltetia.mobile.biz.BaseService;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.msg.MsgCountRes;
import com.zaltetia.mobile.model.res.notice.UserNoticeConfigRes;
import com.zaltetia.mobile.model.res.notice.UserPmsgConfigRes;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

public class MessageService extends BaseService<MessageApi> {

	/**
	 * Read again on every request, so each call uses whichever session is stored at that moment.
	 */
	private UserDataService userDataService;

	public MessageService(Context context) {
		super(context);
		userDataService = new UserInfoFileServiceImpl(context);
	}

	/**
	 * 获取未读消息
	 * 
	 * @return
	 */
	public MsgCountRes getMsgCount() {
		UserInfo userInfo = userDataService.getUserInfo();
		// Needs only the session id; no other arguments are sent.
		return mServiceInterface.getMsgCount(userInfo.session_id);
	}

	/**
	 * 获取用户新消息推送设置
	 * 
	 * @return
	 */
	public UserNoticeConfigRes getUserNoticeConfig() {
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.getUserNoticeConfig(userInfo.session_id);
	}

	/**
	 * 修改单个用户消息推送设置
	 * 
	 * @param key
	 *            设置类型
	 * @param value
	 *            设置值
	 * @return
	 */
	public BaseResModel setUserNoticeConfig(String key, String value) {
		UserInfo userInfo = userDataService.getUserInfo();
		// Key and value are sent as given, one setting per call.
		return mServiceInterface.setUserNoticeConfig(userInfo.session_id, key,
				value);
	}

	/**
	 * 设置单个用户私信过滤
	 * 
	 * @param type
	 * @param tuid
	 *            是用户的tid,
	 * @param config
	 *            0为默认未设置状态, 1为过滤, -1为取消过滤
	 * @return
	 */
	public BaseResModel setUserPmsgConfig(String type, String tuid,
			String config) {
		UserInfo userInfo = userDataService.getUserInfo();
		// The config value is sent as text, so callers pass "1", "-1" or "0" rather than numbers.
		return mServiceInterface.setUserPmsgConfig(userInfo.session_id, type,
				tuid, config);
	}

	/**
	 * 获取用户私信过滤设置 0为默认状态（仍可收到消息）, 1为屏蔽状态（不可收到消息））
	 * 
	 * @param type
	 * @param tuid
	 * @return
	 */
	public UserPmsgConfigRes getUserPmsgConfig(String type, String tuid) {
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.getUserPmsgConfig(userInfo.session_id, type,
				tuid);
	}

	/**
	 * 举报用户
	 * 
	 * @param tuid
	 *            被举报用户的tid
	 * @param type
	 *            举报原因索引号
	 * @param description
	 *            举报描述
	 * @return
	 */
	public BaseResModel reportOther(String tuid, String type, String description) {
		UserInfo userInfo = userDataService.getUserInfo();
		// The reason index and description are passed through unchecked.
		return mServiceInterface.reportOther(userInfo.session_id, tuid, type,
				description);
	}

}
