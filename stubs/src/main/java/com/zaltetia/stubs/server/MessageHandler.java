/*
 * Stand-in for the campus backend (plain test server, not the real service): a user's notices
 * (GetMessageList: likes, comments and follows, newest first, before the time the list asks
 * from), private-message conversations (GetPmsgBuddyList: one row per other user with the
 * latest message), a conversation's messages (GetPmessageList), sending one (SendPmessage) and
 * blocking a user's messages (GetUserPmsgConfig, SetUserPmsgConfig) and the kinds of notice the
 * user gets (GetUserNoticeConfig, SetUserNoticeConfig) at /openapi/msg/notify. Notices come from the data file's "notices", messages
 * from "pmsgs". Every other act of the path goes to the next dispatcher.
 */
package com.zaltetia.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

class MessageHandler {

	private final Store store;
	private static final String[] NOTICE_KINDS = { "reply_to_me", "like_me", "pmsg_me", "new_cmt_mylike", "nearby_msg" };

	private final CampusServer.Dispatcher next;
	/** the userids each user blocked */
	private final Map<String, Set<String>> blocked = new HashMap<String, Set<String>>();

	MessageHandler(Store store, CampusServer.Dispatcher next) {
		this.store = store;
		this.next = next;
	}

	/** /openapi/msg/notify */
	JSONObject msgNotify(Request req) {
		JSONObject user = store.userBySession(req.param("sessionid"));
		switch (req.act) {
		case "GetMessageList":
			return user == null ? Json.sessionExpired() : notices(req, user.getString("userid"));
		case "GetPmsgBuddyList":
			return user == null ? Json.sessionExpired() : buddies(user.getString("userid"));
		case "GetPmessageList":
			return user == null ? Json.sessionExpired() : chat(req, user.getString("userid"));
		case "GetUserNoticeConfig":
		case "SetUserNoticeConfig":
			return user == null ? Json.sessionExpired() : noticeConfig(req, user);
		case "GetUserPmsgConfig":
		case "SetUserPmsgConfig":
			return user == null ? Json.sessionExpired() : pmsgConfig(req, user.getString("userid"));
		case "SendPmessage":
			return user == null ? Json.sessionExpired() : send(user.getString("userid"), req.param("ouid"), req.param("msg"), req.files.get("extra"));
		default:
			return next.handle(req);
		}
	}

	/**
	 * GetMessageList (the chat's): the messages between the user and "touid", oldest first: those
	 * after "current_last_gid", else the page before "last_gid", else the newest page.
	 */
	private JSONObject chat(Request req, String me) {
		JSONArray both = new JSONArray();
		for (Object o : store.list("pmsgs")) {
			JSONObject msg = (JSONObject) o;
			if (me.equals(msg.getString("from")) && req.param("touid").equals(msg.getString("to"))
					|| me.equals(msg.getString("to")) && req.param("touid").equals(msg.getString("from"))) {
				both.add(chatInfo(msg, me));
			}
		}
		both.sort((a, b) -> Long.compare(((JSONObject) a).getLongValue("gid"), ((JSONObject) b).getLongValue("gid")));
		String newer = req.param("current_last_gid");
		String older = req.param("last_gid");
		int start = 0;
		int end = 0;
		for (Object o : both) {
			long gid = ((JSONObject) o).getLongValue("gid");
			start += !newer.isEmpty() && gid <= Long.parseLong(newer) ? 1 : 0;
			end += older.isEmpty() || gid < Long.parseLong(older) ? 1 : 0;
		}
		if (!newer.isEmpty()) {
			end = both.size();
		} else {
			start = Math.max(0, end - Json.PAGE_SIZE);
		}
		JSONObject data = new JSONObject(true);
		data.put("islast", start == 0 ? "Y" : "N");
		data.put("pmsg_info", new JSONArray(both.subList(start, end)));
		data.put("url_allowed", true);
		return Json.ok(data);
	}

	/**
	 * NoticeConfig: which kinds of notice the user gets (1) or not (0), all of them unless turned
	 * off; SetUserNoticeConfig turns on the kinds in "open" and off those in "close" (comma lists).
	 */
	private synchronized JSONObject noticeConfig(Request req, JSONObject user) {
		JSONObject config = user.getJSONObject("notice_config");
		if (config == null) {
			config = new JSONObject(true);
			for (String kind : NOTICE_KINDS) {
				config.put(kind, 1);
			}
			user.put("notice_config", config);
		}
		if ("SetUserNoticeConfig".equals(req.act)) {
			for (String kind : req.param("open").split(",")) {
				if (config.containsKey(kind)) {
					config.put(kind, 1);
				}
			}
			for (String kind : req.param("close").split(",")) {
				if (config.containsKey(kind)) {
					config.put(kind, 0);
				}
			}
		}
		return Json.ok(config.clone());
	}

	/** PmsgConfig: whether the user takes messages from "tuid" (allow 1) or blocks them (2); "config" sets it. */
	private synchronized JSONObject pmsgConfig(Request req, String me) {
		Set<String> mine = blocked.computeIfAbsent(me, k -> new HashSet<String>());
		if ("SetUserPmsgConfig".equals(req.act)) {
			if ("2".equals(req.param("config"))) {
				mine.add(req.param("tuid"));
			} else {
				mine.remove(req.param("tuid"));
			}
		}
		JSONObject data = new JSONObject(true);
		data.put("allow", mine.contains(req.param("tuid")) ? 2 : 1);
		return Json.ok(data);
	}

	/** Keeps a message (text, or the picture it comes with) from one user to another. */
	synchronized JSONObject send(String from, String to, String text, byte[] picture) {
		if (store.userById(to) == null) {
			return Json.error(Json.MISSING_PARAM, "用户不存在");
		}
		if (blocked.containsKey(to) && blocked.get(to).contains(from)) {
			return Json.error(Json.BLOCKED, "对方拒绝接收你的私信");
		}
		if (text.trim().isEmpty() && picture == null) {
			return Json.error(Json.MISSING_PARAM, "内容不能为空");
		}
		long gid = 0;
		for (Object o : store.list("pmsgs")) {
			gid = Math.max(gid, ((JSONObject) o).getLongValue("id"));
		}
		JSONObject msg = new JSONObject(true);
		msg.put("id", gid + 1);
		msg.put("from", from);
		msg.put("to", to);
		msg.put("type", picture == null ? 0 : 1);
		msg.put("content", picture == null ? text : Store.BASE_TOKEN + "/object/" + store.upload("pmsg", picture));
		msg.put("time", System.currentTimeMillis() / 1000);
		store.prepend("pmsgs", msg);
		JSONObject data = new JSONObject(true);
		data.put("gid", gid + 1);
		data.put("time", msg.getLongValue("time"));
		data.put("url_allowed", true);
		return Json.ok(data);
	}

	/** ChatInfo: a message as the chat reads it, read by the user. */
	private JSONObject chatInfo(JSONObject msg, String me) {
		JSONObject from = store.userById(msg.getString("from"));
		JSONObject partner = store.userById(me.equals(msg.getString("from")) ? msg.getString("to") : msg.getString("from"));
		JSONObject info = new JSONObject(true);
		info.put("owner", me);
		info.put("gid", msg.getLongValue("id"));
		info.put("from_userid", msg.getString("from"));
		info.put("to_userid", msg.getString("to"));
		// the chat shows the partner's face from to_usericon
		info.put("icon", store.icon(from));
		info.put("to_usericon", store.icon(partner));
		info.put("type", msg.getIntValue("type"));
		info.put("content", msg.getString("content"));
		info.put("time", msg.getLongValue("time"));
		info.put("status", 2);
		return info;
	}

	/** NotifyMsgRes: the page ("page", from 1) of the user's notices older than "last_time" (ms). */
	private JSONObject notices(Request req, String me) {
		long before = req.param("last_time").isEmpty() ? Long.MAX_VALUE : Long.parseLong(req.param("last_time"));
		JSONArray mine = new JSONArray();
		for (Object o : store.list("notices")) {
			JSONObject notice = (JSONObject) o;
			if (me.equals(notice.getString("to_userid")) && notice.getLongValue("time") * 1000 < before) {
				JSONObject from = store.userById(notice.getString("from_userid"));
				notice.put("fromname", from.getString("nickname"));
				notice.put("fromsex", Store.sex(from));
				notice.put("fromicons", store.url(from.getString("icon_s")));
				notice.put("fromiconb", store.icon(from));
				if (notice.containsKey("cmtid")) {
					// a comment notice: the comment is the sender's
					notice.put("cmtuserid", from.getString("userid"));
					notice.put("cmtusername", from.getString("nickname"));
					notice.put("msg_context", notice.getString("cmtcontent"));
				}
				mine.add(notice);
			}
		}
		mine.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("time"), ((JSONObject) a).getLongValue("time")));
		int page = req.intParam("page", 1);
		JSONObject data = new JSONObject(true);
		data.put("data", Json.page(mine, page));
		data.put("count", String.valueOf(mine.size()));
		data.put("is_last", Json.islast(mine, page));
		return Json.ok(data);
	}

	/** GetBuddyList: the users the user exchanged messages with, the latest conversation first. */
	private JSONObject buddies(String me) {
		Map<String, JSONObject> latest = new LinkedHashMap<String, JSONObject>();
		for (Object o : store.list("pmsgs")) {
			JSONObject msg = (JSONObject) o;
			String other = me.equals(msg.getString("from")) ? msg.getString("to") : me.equals(msg.getString("to")) ? msg.getString("from") : null;
			if (other != null && (!latest.containsKey(other) || latest.get(other).getLongValue("time") < msg.getLongValue("time")
					|| latest.get(other).getLongValue("time") == msg.getLongValue("time") && latest.get(other).getLongValue("id") < msg.getLongValue("id"))) {
				latest.put(other, msg);
			}
		}
		JSONArray rows = new JSONArray();
		for (Map.Entry<String, JSONObject> entry : latest.entrySet()) {
			JSONObject other = store.userById(entry.getKey());
			JSONObject row = new JSONObject(true);
			row.put("userid", entry.getKey());
			row.put("username", other.getString("nickname"));
			row.put("usericon", store.url(other.getString("icon_s")));
			row.put("sex", Store.sex(other));
			row.put("school", store.schoolName(other));
			row.put("content", entry.getValue().getString("content"));
			row.put("time", entry.getValue().getLongValue("time"));
			rows.add(row);
		}
		rows.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("time"), ((JSONObject) a).getLongValue("time")));
		JSONObject data = new JSONObject(true);
		data.put("isLast", "Y");
		data.put("buddy_info", rows);
		return Json.ok(data);
	}
}
