package com.zaltetia.mobile.biz.msg;

import com.zaltetia.mobile.model.res.msg.ChatInfo;

import java.util.List;

/**
 * 本地私信记录的读写
 */
public interface ChatInfoDao {

	boolean addChatInfo(ChatInfo chat);

	boolean addChatInfoList(List<ChatInfo> lstChatInfo);

	/**
	 * @param isUrlAllowed 消息中的链接是否可以点击
	 */
	boolean addChatInfoList(List<ChatInfo> lstChatInfo, boolean isUrlAllowed);

	boolean removeChatList(String touid, String fromuid);

	List<ChatInfo> queryChatInfoList(String touid, String fromuid);

	boolean updateChatInfoState(ChatInfo chat, long gid);

	/**
	 * 早于 earlierTime 的一页记录
	 */
	List<ChatInfo> getPageChatList(long earlierTime, String toid, String fromid);

	ChatInfo queryLastSendChat(long notSendedGid, String toid, String fromid);

	boolean deleteAllChat(String fromuid, String touid);

	boolean deleteChatById(String gid);

	void closeDB();
}
