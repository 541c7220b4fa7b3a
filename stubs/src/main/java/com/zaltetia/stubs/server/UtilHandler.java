/*
 * Stand-in for the campus backend (plain test server, not the real service): version check,
 * message counts and push binding (paths /openapi/util/index, /openapi/msg/notify,
 * /openapi/msg/push).
 */
package com.zaltetia.stubs.server;

import com.alibaba.fastjson.JSONObject;

class UtilHandler {

	private final Store store;

	UtilHandler(Store store) {
		this.store = store;
	}

	/** /openapi/util/index */
	JSONObject utilIndex(Request req) {
		switch (req.act) {
		case "CheckVersion":
			// ClientVersionChecker passes the app's version name where the facade names the channel.
			String version = req.param("version").isEmpty() ? req.param("channel") : req.param("version");
			return Json.ok(update(store, version));
		default:
			return Json.unknownAct(req);
		}
	}

	/** /openapi/msg/notify */
	JSONObject msgNotify(Request req) {
		switch (req.act) {
		case "GetMsgCount": {
			JSONObject user = store.userBySession(req.param("sessionid"));
			if (user == null) {
				return Json.sessionExpired();
			}
			JSONObject counts = store.object("msgcounts");
			JSONObject mine = counts == null ? null : counts.getJSONObject(user.getString("userid"));
			JSONObject data = new JSONObject(true);
			data.put("pmsg_count", mine == null ? 0 : mine.getIntValue("pmsg_count"));
			data.put("notice_count", mine == null ? 0 : mine.getIntValue("notice_count"));
			data.put("activity_count", mine == null ? 0 : mine.getIntValue("activity_count"));
			data.put("user_icon", store.url(user.getString("icon_s")));
			if (mine != null && mine.containsKey("focus")) {
				data.put("focus", mine.get("focus"));
			}
			return Json.ok(data);
		}
		default:
			return Json.unknownAct(req);
		}
	}

	/** /openapi/msg/push */
	JSONObject msgPush(Request req) {
		switch (req.act) {
		case "BindDevice": {
			JSONObject user = store.userBySession(req.param("sessionid"));
			if (user == null) {
				return Json.sessionExpired();
			}
			store.savePushToken(user.getString("userid"), req.param("token"));
			return Json.ok(null);
		}
		case "PushClickReport":
			System.out.println("[CampusServer] push " + req.param("pushid") + " clicked");
			return Json.ok(null);
		default:
			return Json.unknownAct(req);
		}
	}

	/**
	 * The update the data file's version record offers a client of the given version: null when
	 * the client is as new or newer, or its version is not known. type "low" means the client
	 * must update.
	 */
	static JSONObject update(Store store, String clientVersion) {
		JSONObject record = store.object("version");
		if (record == null || clientVersion.isEmpty() || compare(record.getString("version"), clientVersion) <= 0) {
			return null;
		}
		JSONObject info = new JSONObject(true);
		info.put("version", record.getString("version"));
		info.put("desc", record.getString("desc"));
		info.put("download", record.getString("download"));
		JSONObject update = new JSONObject(true);
		update.put("type", record.getString("type"));
		update.put("info", info);
		return update;
	}

	/** Compares dotted version names part by part as numbers ("2.10" > "2.9"). */
	static int compare(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(number(x, i), number(y, i));
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int number(String[] parts, int i) {
		if (i >= parts.length) {
			return 0;
		}
		String digits = parts[i].replaceAll("\\D.*", "");
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}
}
