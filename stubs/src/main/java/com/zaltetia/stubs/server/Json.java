/*
 * Stand-in for the campus backend (plain test server, not the real service): the answer
 * envelope the app's BaseResModel reads (errno, errmsg, data) and paging of lists.
 */
package com.zaltetia.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class Json {

	static final int OK = 0;
	/** an act the dispatcher of the path does not know */
	static final int UNKNOWN_ACT = 1001;
	/** DeviceRelogin with a tid/session that is not a user's live one */
	static final int RELOGIN_REFUSED = 1002;
	/** a parameter the act needs is missing */
	static final int MISSING_PARAM = 1003;
	/** the session is expired or unknown: the app logs in again and retries */
	static final int SESSION_EXPIRED = 1007;
	/** the SMS code is wrong or missing */
	static final int WRONG_CODE = 1010;
	/** the phone is not registered (LoginActivity has its own message for it) */
	static final int NOT_REGISTERED = 1011;

	/** the phone, platform account or nickname is another user's */
	static final int PHONE_TAKEN = 1012;
	static final int NICKNAME_TAKEN = 1013;
	/** done once already (today's sign-in) */
	static final int ALREADY_DONE = 1014;
	/** the recipient blocked the sender */
	static final int BLOCKED = 1015;
	/** only the author or a moderator of the group may do this */
	static final int NOT_ALLOWED = 1016;

	static final int PAGE_SIZE = 10;

	private Json() {
	}

	static JSONObject ok(Object data) {
		JSONObject res = new JSONObject(true);
		res.put("errno", OK);
		res.put("errmsg", "");
		if (data != null) {
			res.put("data", data);
		}
		return res;
	}

	static JSONObject error(int errno, String errmsg) {
		JSONObject res = new JSONObject(true);
		res.put("errno", errno);
		res.put("errmsg", errmsg);
		return res;
	}

	static JSONObject unknownAct(Request req) {
		return error(UNKNOWN_ACT, "unknown act \"" + req.act + "\" at " + req.path);
	}

	static JSONObject sessionExpired() {
		return error(SESSION_EXPIRED, "登录已过期，请重新登录");
	}

	/** Page (from 1) of a list, PAGE_SIZE items a page; a page below 1 reads as 1. */
	static JSONArray page(JSONArray all, int page) {
		int from = (Math.max(page, 1) - 1) * PAGE_SIZE;
		JSONArray slice = new JSONArray();
		for (int i = from; i < all.size() && i < from + PAGE_SIZE; i++) {
			slice.add(all.get(i));
		}
		return slice;
	}

	/** "Y" when the page is the last one of the list, else "N". */
	static String islast(JSONArray all, int page) {
		return Math.max(page, 1) * PAGE_SIZE >= all.size() ? "Y" : "N";
	}

	/** The items after the one whose key is the cursor; all of them for an empty or unknown cursor. */
	static JSONArray after(JSONArray all, String key, String cursor) {
		JSONArray rest = new JSONArray();
		boolean found = cursor.isEmpty();
		for (Object o : all) {
			if (found) {
				rest.add(o);
			} else if (cursor.equals(((JSONObject) o).getString(key))) {
				found = true;
			}
		}
		return found ? rest : all;
	}

	/** The first item whose key holds the value (compared as text); null when none. */
	static JSONObject find(JSONArray items, String key, String value) {
		for (Object o : items) {
			if (value.equals(((JSONObject) o).getString(key))) {
				return (JSONObject) o;
			}
		}
		return null;
	}
}
