/*
 * Stand-in for the campus backend (plain test server, not the real service): the home page's
 * activity lists and the search of acts and users (paths /openapi/home/index, /openapi/act/index,
 * /openapi/search/index). Lists come from the data file's "acts"; each act's "attr" names the list
 * it is in, "subcategory" its category.
 */
package com.zaltetia.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class ActHandler {

	private final Store store;

	ActHandler(Store store) {
		this.store = store;
	}

	/** /openapi/home/index */
	JSONObject homeIndex(Request req) {
		switch (req.act) {
		case "GetHomeIndex":
			// AllWelfareListPageFragment sends the page index as "url".
			return Json.ok(boardList(store.list("acts"), req.intParam("url", 1)));
		default:
			return Json.unknownAct(req);
		}
	}

	/** /openapi/act/index */
	JSONObject actIndex(Request req) {
		switch (req.act) {
		case "GetXiaoWaiActlist": {
			// attr is the list ("13", "15", "16"), oldid the page index; a category screen also
			// sends its subcategory.
			JSONArray acts = new JSONArray();
			for (Object o : store.list("acts")) {
				JSONObject act = (JSONObject) o;
				if (req.param("attr").equals(act.getString("attr"))
						&& (req.param("subcategory").isEmpty() || req.param("subcategory").equals(act.getString("subcategory")))) {
					acts.add(act);
				}
			}
			JSONObject data = boardList(acts, req.intParam("oldid", 1));
			data.put("split", req.intParam("split", 0));
			return Json.ok(data);
		}
		default:
			return Json.unknownAct(req);
		}
	}

	/**
	 * /openapi/search/index: the acts whose name, school or place holds the key, the users whose
	 * nickname or school does, and how many of each.
	 */
	JSONObject search(Request req) {
		String key = req.param("key");
		JSONArray acts = matching(store.list("acts"), key, "act_name", "act_school", "act_addr");
		JSONArray users = new JSONArray();
		for (JSONObject user : store.users()) {
			users.add(BbsHandler.userItem(store, user));
		}
		users = matching(users, key, "user_name", "school_name");
		switch (req.act) {
		case "SearchActlist":
			return Json.ok(boardList(acts, req.intParam("page", 1)));
		case "SearchUserList": {
			JSONObject data = new JSONObject(true);
			data.put("page", req.intParam("page", 1));
			data.put("islast", Json.islast(users, req.intParam("page", 1)));
			data.put("userlist", Json.page(users, req.intParam("page", 1)));
			return Json.ok(data);
		}
		case "SearchCount": {
			JSONObject data = new JSONObject(true);
			data.put("actlist_count", acts.size());
			data.put("userlist_count", users.size());
			return Json.ok(data);
		}
		default:
			return Json.unknownAct(req);
		}
	}

	/** The items one of whose fields holds the key (none for an empty key). */
	private static JSONArray matching(JSONArray items, String key, String... fields) {
		JSONArray found = new JSONArray();
		for (Object o : items) {
			JSONObject item = (JSONObject) o;
			for (String field : fields) {
				if (!key.isEmpty() && item.getString(field) != null && item.getString(field).contains(key)) {
					found.add(item);
					break;
				}
			}
		}
		return found;
	}

	/** BoardListData: one page of acts in actinfo, with the home banners. */
	private JSONObject boardList(JSONArray acts, int page) {
		JSONObject data = new JSONObject(true);
		data.put("page", Math.max(page, 1));
		data.put("islast", Json.islast(acts, page));
		data.put("act_count", acts.size());
		data.put("actinfo", Json.page(acts, page));
		data.put("banner", store.list("home_banners"));
		return data;
	}
}
