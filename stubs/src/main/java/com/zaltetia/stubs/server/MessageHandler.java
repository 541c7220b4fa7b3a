/*
 * Stand-in for the campus backend (plain test server, not the real service): a user's notices
 * (GetMessageList: likes, comments and follows, newest first, before the time the list asks
 * from) and private-message conversations (GetPmsgBuddyList: one row per other user with the
 * latest message) at /openapi/msg/notify. Notices come from the data file's "notices", messages
 * from "pmsgs". Every other act of the path goes to the next dispatcher.
 */
package com.zaltetia.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

class MessageHandler {

	private final Store store;
	private final CampusServer.Dispatcher next;

	MessageHandler(Store store, CampusServer.Dispatcher next) {
		this.store = store;
		this.next = next;
	}

	/** /openapi/msg/notify */
	JSONObject msgNotify(Request req) {
		if (!"GetMessageList".equals(req.act) && !"GetPmsgBuddyList".equals(req.act)) {
			return next.handle(req);
		}
		JSONObject user = store.userBySession(req.param("sessionid"));
		if (user == null) {
			return Json.sessionExpired();
		}
		String me = user.getString("userid");
		return "GetMessageList".equals(req.act) ? notices(req, me) : buddies(me);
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
				notice.put("fromsex", "2".equals(from.getString("sex")) ? "f" : "m");
				notice.put("fromicons", store.url(from.getString("icon_s")));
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
			if (other != null && (!latest.containsKey(other) || latest.get(other).getLongValue("time") <= msg.getLongValue("time"))) {
				latest.put(other, msg);
			}
		}
		JSONArray rows = new JSONArray();
		for (Map.Entry<String, JSONObject> entry : latest.entrySet()) {
			JSONObject other = store.userById(entry.getKey());
			JSONObject school = store.school(other.getString("schoolid"));
			JSONObject row = new JSONObject(true);
			row.put("userid", entry.getKey());
			row.put("username", other.getString("nickname"));
			row.put("usericon", store.url(other.getString("icon_s")));
			row.put("sex", "2".equals(other.getString("sex")) ? "f" : "m");
			row.put("school", school == null ? "" : school.getString("schoolname"));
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
