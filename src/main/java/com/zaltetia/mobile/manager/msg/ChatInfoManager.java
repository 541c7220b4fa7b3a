/*
 * Coordinates private chat messages between PrivateMsgService on the server, a local ChatInfoDao
 * database and a PreferenceStore. Sending runs on a single-thread executor shared by all
 * instances: the message is stored locally, then uploaded, and the resulting state is applied on
 * the main thread through the Handler. Loading a conversation pages from the database first and
 * asks the server only when the database page is empty and the per-conversation islast value or a
 * null query result allows it. Per-conversation values are keyed by partner id and logged-in user
 * id, and an int under "p" drives hasNew and is reset to 0 after successful fetches.
 */
package com.zaltetia.mobile.manager.msg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.zaltetia.mobile.biz.preference.PreferenceStore;
import com.zaltetia.mobile.biz.msg.ChatInfoDBOperatorImpl;
import com.zaltetia.mobile.biz.msg.ChatInfoDao;
import com.zaltetia.mobile.biz.msg.PrivateMsgService;
import com.zaltetia.mobile.biz.preference.PreferenceStore;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.net.FilePart;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.msg.ChatInfo;
import com.zaltetia.mobile.model.res.msg.GetMessageList;
import com.zaltetia.mobile.model.res.msg.GetMessageListRes;
import com.zaltetia.mobile.model.res.msg.SendChatRes;
import com.zaltetia.mobile.ui.message.ChatItemView;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChatInfoManager {
	private static final String PMSG_FLAG = "p";
	private Handler handler = new Handler(Looper.getMainLooper());

	private PrivateMsgService privateMsgService;
	private UserDataService userDataService;
	private ChatInfoDao chatDao;
	private PreferenceStore cacheStore;//缓存数据
	private Context context;

	
	/**
	 * Keeps the application context rather than the caller's. The static executor is created by
	 * the first instance and reused by later ones.
	 */
	public ChatInfoManager(Context context) {
		this.context = context.getApplicationContext();

		if (executor == null) {
			executor = Executors.newSingleThreadExecutor();
		}

		privateMsgService = new PrivateMsgService(this.context);
		userDataService = new UserInfoFileServiceImpl(this.context);
		cacheStore = PreferenceStore.getInstance(this.context);
		chatDao = new ChatInfoDBOperatorImpl(this.context);
	}

	public void closeDb(){
		chatDao.closeDB();
	}
	/**
	 * Static and single-threaded, so sends from every manager run one at a time in submission
	 * order.
	 */
	private static ExecutorService executor;// 单线程发送队列

	/**
	 * 发送聊天
	 * 
	 * @param chatItemView
	 */
	public void sendChatMsg(final ChatItemView chatItemView){
		// The status is set to 3 and the view refreshed on the caller's thread before any
		// background work; oldStatus is kept for the check in run().
		final ChatInfo chat = chatItemView.getChatInfo();
		final int oldStatus = chat.status;
		chat.status = 3;
		chatItemView.refreshChatState();
		executor.submit(new Runnable() {
			
			public void run() {
				// When the previous status was 6, the local insert is skipped; otherwise
				// addChatInfo must succeed before anything is sent.
				if (oldStatus == 6||chatDao.addChatInfo(chat)) {
					try {
						FilePart picPart = null;
						// For type 1, content holds a local file path that is uploaded as a JPEG
						// part and the text sent is empty; other types send content as text with
						// no file.
						if (chat.type == 1 && !TextUtils.isEmpty(chat.content)) {// 图
							picPart = new FilePart("pic.jpg", "image/jpeg", new File(chat.content));
						}
						SendChatRes ret = privateMsgService.SendPmessage(chat.to_userid,
								chat.type == 1 ? "" : chat.content, chatItemView.getTopicId(), picPart);
						afterSendChat(ret, chat, chatItemView);
					} catch (ServiceException e) {
						// A ServiceException is passed on as a null result, which afterSendChat
						// turns into status 4.
						afterSendChat(null, chat, chatItemView);
					}
				} else {//本地存储失败
					// The local save failed, so status becomes 4 without contacting the server;
					// the refresh is posted because this code runs on the executor thread.
					chat.status = 4;
					handler.post(new Runnable() {
						public void run() {
							chatItemView.refreshChatState();
						}
					});
				}
			}

		});

	}
	
	
	/**
	 * 删除聊天
	 * 
	 * @param userId
	 * @param anthorId
	 * @param timestamp
	 * @param sig
	 */
	public BaseResModel deletAllChat(String userId, final String anthorId, final String timestamp, String sig) {
		
		// Deletes on the server first; local rows and the conversation's cached islast are cleared
		// only when errno is 0.
		BaseResModel ret = privateMsgService.DelAllPmsg(userId, anthorId, timestamp, sig);
		if (ret!=null&&ret.errno==0) {
			UserInfo lastLoginUserInfo = userDataService.getUserInfo();
			chatDao.deleteAllChat(anthorId, lastLoginUserInfo.userid);
			// An empty value makes hasMoreOldInServer return true again for this conversation.
			cacheStore.saveString(getChatKey(anthorId), "");
		}
		return ret;
	}

	public boolean deletChatById(String gid) {
		return chatDao.deleteChatById(gid);
	}

	public boolean hasMoreOldInServer(String chatUserId) {
		String isLast = cacheStore.getString(getChatKey(chatUserId));
		// True when the stored islast is "N" or nothing is stored; any other value gives false.
		return "N".equals(isLast)||TextUtils.isEmpty(isLast);
	}

	public boolean hasNew() {
		return PreferenceStore.getInstance(context).getInt(PMSG_FLAG) > 0;
	}

	/**
	 * Returns the stored page relative to gid between the logged-in user and chatUserId.
	 */
	public List<ChatInfo> hasMoreInDB(long gid, String chatUserId) {
		UserInfo lastLoginUserInfo = userDataService.getUserInfo();
		chatDao.queryChatInfoList(lastLoginUserInfo.userid, chatUserId);
		return chatDao.getPageChatList(gid, chatUserId, lastLoginUserInfo.userid);
	}

	/**
	 * 获取聊天
	 * 
	 * @param gid
	 * @param chatUserId
	 * @param userId
	 * @param timestamp
	 * @param sig
	 * @param listType
	 * @param viewid
	 */
	public GetMessageListRes getChatList(long gid, String chatUserId, String userId, String timestamp, String sig, int listType, String viewid) {
		GetMessageListRes ret = null;
		// listType 1 fetches the latest messages with sig and an empty timestamp, stores them and
		// clears the "p" flag, bypassing database paging.
		if (listType == 1) {
			ret = privateMsgService.GetPmessageList(chatUserId, userId, "", sig, viewid);
			if (ret!=null&&ret.errno==0) {
				chatDao.addChatInfoList(ret.data.pmsg_info, ret.data.url_allowed);
				PreferenceStore.getInstance(context).saveInt(PMSG_FLAG, 0);
			}
			
			return ret;
		}
		List<ChatInfo> dbList=hasMoreInDB(gid, chatUserId);
		// A non-empty database page is wrapped in a built response with errmsg "ok", and no server
		// call is made.
		if (dbList!=null&&dbList.size()>0) {//本地
			ret = new GetMessageListRes();
			ret.errmsg = "ok";
			ret.data = new GetMessageList();
			ret.data.pmsg_info = dbList;
		} else {//数据库没有历史
			UserInfo lastLoginUserInfo = userDataService.getUserInfo();
			boolean flag = hasMoreOldInServer(chatUserId);//服务器有
			// Otherwise ret stays null. Here timestamp is passed and sig is empty, the reverse of
			// the listType 1 call.
			if (flag || chatDao.queryChatInfoList(lastLoginUserInfo.userid, chatUserId)==null) {//本地没有
				ret = privateMsgService.GetPmessageList(chatUserId, userId, timestamp, "", viewid);
				if (ret!=null&&ret.errno==0&&ret.data!=null) {
					// Saves the server's islast for this conversation so the next call knows
					// whether older pages remain.
					cacheStore.saveString(getChatKey(chatUserId), ret.data.islast);
					PreferenceStore.getInstance(context).saveInt(PMSG_FLAG, 0);
					if (ret.data.pmsg_info != null) {
						chatDao.addChatInfoList(ret.data.pmsg_info, ret.data.url_allowed);
					}
				}
			} 
		}
		return ret;

	}

	/**
	 * Joins the partner id and the logged-in user id, for example "42_7" for partner 42 and user
	 * 7.
	 */
	private String getChatKey(String chatUserId) {
		UserInfo lastLoginUserInfo = userDataService.getUserInfo();
		return chatUserId + "_" + lastLoginUserInfo.userid;
	}

	/**
	 * 发送聊天之后
	 * 
	 * @param res
	 * @param currentChat
	 * @param chatItemView
	 */

	protected void afterSendChat(final SendChatRes res, final ChatInfo currentChat, final ChatItemView chatItemView) {
		handler.post(new Runnable() {
			
			public void run() {
				// The old gid is captured before a successful response overwrites it, so
				// updateChatInfoState can still find the stored row.
				long gid=currentChat.gid;
				if (res == null) {
					currentChat.status = 4;
				} else {

					// Success needs both errno 0 and data; then the status becomes 5 and the
					// server's gid and url_allowed are copied onto the chat.
					if (res.data != null&&res.errno==0) {
						currentChat.status = 5;
						currentChat.gid = res.data.gid;
						currentChat.url_allowed = res.data.url_allowed;
					} else {
						currentChat.status = 4;
						// Any error code other than 1000001 shows the server's errmsg as a toast;
						// with that code the status is still set to 4 but no toast appears.
						if (1000001 != res.errno) {
							Toast.makeText(context, res.errmsg, Toast.LENGTH_SHORT).show();
						}
					}
				}
				chatDao.updateChatInfoState(currentChat,gid);
				chatItemView.refreshChatState();
			}
		});

	}

}
