/*
 * Local SQLite store for chat messages, kept in the pmsg table that MsgInfoDBHelper opens. The
 * constructor opens a single writable database, and every method shares it until closeDB closes
 * it, so closeDB must come last. A conversation between two user ids is matched in both
 * directions, so messages sent either way are read or deleted together. Rows map to ChatInfo
 * fields by column name, and url_allowed is stored as an integer and read back as a boolean.
 */
package com.zaltetia.mobile.biz.msg;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaltetia.mobile.biz.db.MsgInfoDBHelper;
import com.zaltetia.mobile.log.AppLogger;
import com.zaltetia.mobile.model.res.msg.ChatInfo;

import java.util.ArrayList;
import java.util.List;

public class ChatInfoDBOperatorImpl implements ChatInfoDao
{
	private MsgInfoDBHelper dbHelper;
	/**
	 * Opened once in the constructor and reused by every query until closeDB.
	 */
	private SQLiteDatabase database;

	public ChatInfoDBOperatorImpl(Context context)
	{
		dbHelper = new MsgInfoDBHelper(context);
		database = dbHelper.getWritableDatabase();
	}

	@Override
	public boolean addChatInfo(ChatInfo chat)
	{
		boolean result = false;
		// Checks for an existing row with the same id; gid is turned into a string only to bind it
		// as the query argument.
		Cursor cursor = database.rawQuery("select * from pmsg where id = ?", new String[] { "" + chat.gid });

		// Inserts only when no row has this id, so a duplicate gid leaves the table unchanged and
		// returns false.
		if (cursor == null || cursor.getCount() <= 0)
		{
			// Any exception while building or inserting the row is swallowed, and result stays
			// false.
			try
			{
				ContentValues values = new ContentValues();
				values.put("id", chat.gid);
				values.put("from_userid", chat.from_userid);
				values.put("to_userid", chat.to_userid);
				values.put("content", chat.content);
				values.put("icon", chat.icon);
				values.put("to_usericon", chat.to_usericon);
				values.put("time", chat.time);
				values.put("status", chat.status);
				values.put("url_allowed", chat.url_allowed);
				values.put("type", chat.type);

				database.insert("pmsg", null, values);
				result = true;
			} catch (Exception e)
			{
			}

		}
		// The cursor is closed on both paths, whether or not an insert happened.
		if (cursor != null && !cursor.isClosed())
		{
			cursor.close();
		}
		return result;
	}

	@Override
	public boolean addChatInfoList(List<ChatInfo> lstChatInfo)
	{
		// Defaults url_allowed to false for every message in the list.
		return addChatInfoList(lstChatInfo, false);
	}
	
	@Override
	public boolean addChatInfoList(List<ChatInfo> lstChatInfo, boolean isUrlAllowed){
		// Returns true whatever the individual addChatInfo results are, so duplicates and failed
		// inserts are not reported.
		for (ChatInfo chat: lstChatInfo){
			ChatInfo tmpChat = new ChatInfo();
			// Messages with a non-zero topicid are rebuilt into a new ChatInfo. If owner equals
			// from_userid, from_userid is kept and to_userid comes from to_fuserid. Otherwise
			// from_userid comes from from_fuserid and to_userid is kept. The icons come from
			// from_ficon and to_ficon.
			if (chat.topicid != 0){
				if (chat.owner.equals(chat.from_userid)){
					tmpChat.from_userid = chat.from_userid;
					tmpChat.to_userid = chat.to_fuserid;
				}else {
					tmpChat.from_userid = chat.from_fuserid;
					tmpChat.to_userid = chat.to_userid;
				}
				tmpChat.icon = chat.from_ficon;
				tmpChat.to_usericon = chat.to_ficon;
				tmpChat.gid = chat.gid;
				tmpChat.content = chat.content;
				tmpChat.status = chat.status;
				tmpChat.time = chat.time;
				tmpChat.type = chat.type;
				// Only the local reference is replaced, so the caller's object is not changed for
				// topic messages.
				chat = tmpChat;
			}
			// For messages with topicid 0, this writes url_allowed into the caller's own ChatInfo
			// object.
			chat.url_allowed = isUrlAllowed;
			addChatInfo(chat);
		}
		return true;
	}

	@Override
	public boolean removeChatList(String touid, String fromuid)
	{
		try
		{
			// Two deletes cover both directions of the conversation. The method returns false only
			// if one of them throws.
			database.delete("pmsg", "to_userid=? and from_userid=?", new String[] { fromuid, touid });

			database.delete("pmsg", "to_userid=? and from_userid=?", new String[] { touid, fromuid });
		} catch (Exception e)
		{
			return false;
		}
		return true;
	}

	@Override
	public List<ChatInfo> queryChatInfoList(String touid, String fromuid)
	{
		// Stays null when nothing matches, so callers get null rather than an empty list.
		List<ChatInfo> lstChatInfo = null;
		// The arguments bind as to = fromuid and from = touid, or from = fromuid and to = touid,
		// which together match messages in either direction between the two users.
		Cursor cursor = database.rawQuery("select * from pmsg where ((to_userid = ? and from_userid= ?) or (from_userid = ? and to_userid = ?))", new String[] { fromuid, touid, fromuid, touid });

		if (cursor != null)
		{
			try
			{
				// Rows are walked from last to first, so the list holds them in reverse of the
				// cursor's order. With no ORDER BY, that order is whatever SQLite returns.
				if (cursor.moveToLast())
				{
					lstChatInfo = new ArrayList<ChatInfo>();

					do
					{
						ChatInfo chatInfo = new ChatInfo();
						chatInfo.gid = cursor.getLong(cursor.getColumnIndex("id"));
						chatInfo.from_userid = cursor.getString(cursor.getColumnIndex("from_userid"));
						chatInfo.to_userid = cursor.getString(cursor.getColumnIndex("to_userid"));
						chatInfo.icon = cursor.getString(cursor.getColumnIndex("icon"));
						chatInfo.to_usericon = cursor.getString(cursor.getColumnIndex("to_usericon"));
						chatInfo.status = cursor.getInt(cursor.getColumnIndex("status"));
						chatInfo.content = cursor.getString(cursor.getColumnIndex("content"));
						chatInfo.time = cursor.getLong(cursor.getColumnIndex("time"));
						// ContentValues stores the boolean as 1 or 0, so only 1 reads back as
						// true.
						chatInfo.url_allowed = cursor.getInt(cursor.getColumnIndex("url_allowed")) == 1;
						chatInfo.type = cursor.getInt(cursor.getColumnIndex("type"));
						lstChatInfo.add(chatInfo);
					} while (cursor.moveToPrevious());
				}
			} finally
			{
				if (cursor != null && !cursor.isClosed())
				{
					cursor.close();
				}
			}
		} else
		{
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
		return lstChatInfo;
	}

	@Override
	public boolean updateChatInfoState(ChatInfo chat, long gid)
	{
		// Writes the status and url_allowed on the row whose id is gid. It also sets that row's id
		// to chat.gid, so the row's key can change in the same update; for example, the row with
		// id 7 becomes id 1001 when chat.gid is 1001.
		ContentValues values = new ContentValues();
		values.put("status", chat.status);
		values.put("id", chat.gid);
		values.put("url_allowed", chat.url_allowed);
		int row = database.update("pmsg", values,
				"id = ?", new String[] { "" + gid });
		// True when at least one row matched gid.
		return row > 0;
	}

	@Override
	public List<ChatInfo> getPageChatList(long earlierTime, String toid, String fromid)
	{
		List<ChatInfo> lstChatInfo = null;
		// Fetches at most 10 messages older than earlierTime, newest first. For times 40 to 60 and
		// earlierTime 50, SQLite returns 49 down to 40.
		Cursor cursor = database.rawQuery("select * from pmsg where ((to_userid = ? and from_userid= ?) or (from_userid = ? and to_userid = ?)) and time < ? order by time desc limit 10;", new String[] { toid, fromid, toid, fromid, "" + earlierTime });

		if (cursor != null)
		{
			try
			{
				// Created before any row is read, so an empty page yields an empty list, unlike
				// queryChatInfoList.
				lstChatInfo = new ArrayList<ChatInfo>();
				// Reading from the last row back reverses the descending result, so the list runs
				// from oldest to newest, 40 up to 49 in the example above.
				if (cursor.moveToLast())
				{
					do
					{
						ChatInfo chatInfo = new ChatInfo();
						chatInfo.gid = cursor.getLong(cursor.getColumnIndex("id"));
						chatInfo.from_userid = cursor.getString(cursor.getColumnIndex("from_userid"));
						chatInfo.to_userid = cursor.getString(cursor.getColumnIndex("to_userid"));
						chatInfo.icon = cursor.getString(cursor.getColumnIndex("icon"));
						chatInfo.to_usericon = cursor.getString(cursor.getColumnIndex("to_usericon"));
						chatInfo.status = cursor.getInt(cursor.getColumnIndex("status"));
						chatInfo.content = cursor.getString(cursor.getColumnIndex("content"));
						chatInfo.time = cursor.getLong(cursor.getColumnIndex("time"));
						chatInfo.url_allowed = cursor.getInt(cursor.getColumnIndex("url_allowed")) == 1;
						chatInfo.type = cursor.getInt(cursor.getColumnIndex("type"));
						lstChatInfo.add(chatInfo);
					} while (cursor.moveToPrevious());
				}
			} finally
			{
				if (cursor != null && !cursor.isClosed())
				{
					cursor.close();
				}
			}
		} else
		{
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
		return lstChatInfo;
	}

	@Override
	public ChatInfo queryLastSendChat(long notSendedGid, String toid, String fromid)
	{
		ChatInfo clastMsg = null;
		// The notSendedGid value is compared against the time column, not the id. The query keeps
		// only rows with status 5 and returns the newest of them.
		Cursor cursor = database.rawQuery("select * from pmsg where ((to_userid = ? and from_userid= ?) or (from_userid = ? and to_userid = ?)) and time < ?and status = 5 order by time desc limit 1;", new String[] { toid, fromid, toid, fromid, "" + notSendedGid });
		if (cursor != null)
		{
			try
			{
				// Thanks to the descending order with limit 1, the first row is the most recent
				// match; the method returns null when none exists.
				if (cursor.moveToFirst())
				{
					clastMsg = new ChatInfo();
					clastMsg.gid = cursor.getLong(cursor.getColumnIndex("id"));
					clastMsg.from_userid = cursor.getString(cursor.getColumnIndex("from_userid"));
					clastMsg.to_userid = cursor.getString(cursor.getColumnIndex("to_userid"));
					clastMsg.icon = cursor.getString(cursor.getColumnIndex("icon"));
					clastMsg.to_usericon = cursor.getString(cursor.getColumnIndex("to_usericon"));
					clastMsg.status = cursor.getInt(cursor.getColumnIndex("status"));
					clastMsg.content = cursor.getString(cursor.getColumnIndex("content"));
					clastMsg.time = cursor.getLong(cursor.getColumnIndex("time"));
					clastMsg.url_allowed = cursor.getInt(cursor.getColumnIndex("url_allowed")) == 1;
					clastMsg.type = cursor.getInt(cursor.getColumnIndex("type"));
				}
			} finally
			{
				if (cursor != null && !cursor.isClosed())
				{
					cursor.close();
				}
			}
		} else
		{
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
		return clastMsg;
	}

	@Override
	public boolean deleteAllChat(String fromuid, String touid)
	{
		try
		{
			// One statement removes both directions of the conversation. Exceptions are logged and
			// swallowed, so the method returns true even on failure.
			database.delete("pmsg", "(from_userid=? and to_userid=?) or (to_userid=? and from_userid=?)", new String[] { fromuid, touid, fromuid, touid });
		} catch (Exception e)
		{
			e.printStackTrace();
			AppLogger.e("ChatInfo", "" + e.getMessage());
		}
		return true;
	}

	@Override
	public boolean deleteChatById(String gid)
	{
		// True when a row with this id was removed; the id is bound as the given string.
		int row = database.delete("pmsg", "id = ?", new String[] { gid });
		return row > 0;
	}

	@Override
	public void closeDB()
	{
		// Closes only an open database, so calling closeDB twice does no harm.
		if (database != null && database.isOpen())
		{
			database.close();
		}
	}

}
