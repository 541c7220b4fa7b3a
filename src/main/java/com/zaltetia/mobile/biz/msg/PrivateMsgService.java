/*
 * Client-side facade for private messages: fetching new messages, the buddy list, message pages,
 * sending and bulk deletion. Each method reads the stored UserInfo through userDataService and
 * passes its session_id to the matching call on mServiceInterface, the PrivateMsgApi held by
 * BaseService, returning the result unchanged. The platform and version name are captured once in
 * the constructor and sent with the list and send requests. The constructor's Context is kept in a
 * field alongside them.
 */
package com.zaltetia.mobile.biz.msg;

import android.content.Context;

import com.zaltetia.mobile.biz.BaseService;
import com.zaltetia.mobile.client.ClientInfo;
import com.zaltetia.mobile.common.util.AppInfoUtils;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.msg.GetBuddyListRes;
import com.zaltetia.mobile.model.res.msg.GetMessageListRes;
import com.zaltetia.mobile.model.res.msg.SendChatRes;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

public class PrivateMsgService extends BaseService<PrivateMsgApi> {

	protected String clientId;
	protected String clientSd;
	protected String platform;
	protected String versionName;
	private UserDataService userDataService;
	protected Context context;
	public PrivateMsgService(Context context) {
		super(context);
		this.context = context;
		userDataService = new UserInfoFileServiceImpl(context);
		clientId = ClientInfo.getInstance().getClientId();
		clientSd = ClientInfo.getInstance().getClientSd();
		platform = "android";
		versionName = AppInfoUtils.getVersionName(context);
	}

	/**
	 * Sends only the session id and the message id.
	 */
	public BaseResModel GetNewPmsg(String msgid) {
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.getNewPmsg(userInfo.session_id, msgid);
	}

	/**
	 * 得到私信好友列表
	 * 
	 * @param time
	 * @return
	 */
	public GetBuddyListRes GetPmsgBuddyList(String time) {
		UserInfo userInfo = userDataService.getUserInfo();
		// The buddy list sends the platform and version name before the time argument.
		return mServiceInterface.getPmsgBuddyList(userInfo.session_id,platform,
				versionName, time);
	}

	/**
	 * 得到私信列表
	 * 
	 * @param time
	 * @return 
	 */
	public GetMessageListRes GetPmessageList(String touid,String time,String page, String pagesize, String order) {
		UserInfo userInfo = userDataService.getUserInfo();
		// The argument order differs from this method's parameters: touid, page and pagesize are
		// sent before time, then order.
		return mServiceInterface.getPmessageList(userInfo.session_id, platform,
				versionName,touid,page, pagesize, time, order);
	}

	public SendChatRes SendPmessage(String ouid,String msg,String imginfo,Object extra) {
		UserInfo userInfo = userDataService.getUserInfo();
		// The fourth argument is always an empty string, sent between msg and imginfo.
		return mServiceInterface.sendPmessage(versionName, userInfo.session_id, ouid,
				msg,"",imginfo,extra);
	}

	/**
	 * 删除所有私信
	 * 
	 * @return
	 */
	public BaseResModel DelAllPmsg(String type, String touid, String page, String psize) {
		UserInfo userInfo = userDataService.getUserInfo();
		// Unlike the other calls here, type is sent before the session id.
		return mServiceInterface.delAllPmsg(type,userInfo.session_id, touid, page,psize);
	}

}
