/*
 * Stand-in for the campus backend (plain test server, not the real service): the home page's
 * activity lists, an act's detail and its vote, and the search of acts and users (paths
 * /openapi/home/index, /openapi/act/index, /openapi/search/index). Lists come from the data file's
 * "acts"; each act's "attr" names the list it is in, "subcategory" its category, "vote" its vote
 * options and who chose which ("voters": userid to opid), "welfareinfo" its welfare (claimed at
 * OrderHandler's getMyWelfare). Views and votes are kept in memory.
 */
package com.zaltetia.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class ActHandler {

	private final Store store;
	/** the acts, with their live views and votes */
	private final JSONArray acts;

	ActHandler(Store store) {
		this.store = store;
		this.acts = store.list("acts");
	}

	/** /openapi/home/index */
	synchronized JSONObject homeIndex(Request req) {
		switch (req.act) {
		case "GetHomeIndex":
			// AllWelfareListPageFragment sends the page index as "url".
			return Json.ok(boardList(acts, req.intParam("url", 1), store.userBySession(req.param("sessionid"))));
		default:
			return Json.unknownAct(req);
		}
	}

	/** /openapi/act/index */
	synchronized JSONObject actIndex(Request req) {
		JSONObject user = store.userBySession(req.param("sessionid"));
		switch (req.act) {
		case "GetXiaoWaiActlist": {
			// attr is the list ("13", "15", "16"), oldid the page index; a category screen also
			// sends its subcategory.
			JSONArray acts = new JSONArray();
			for (Object o : this.acts) {
				JSONObject act = (JSONObject) o;
				if (req.param("attr").equals(act.getString("attr"))
						&& (req.param("subcategory").isEmpty() || req.param("subcategory").equals(act.getString("subcategory")))) {
					acts.add(act);
				}
			}
			JSONObject data = boardList(acts, req.intParam("oldid", 1), user);
			data.put("split", req.intParam("split", 0));
			return Json.ok(data);
		}
		case "GetActivityDetail": {
			JSONObject act = Json.find(acts, "act_id", req.param("actid"));
			if (act == null) {
				return Json.error(CommentHandler.NOT_FOUND, "活动不存在或已删除");
			}
			act.put("looks", act.getIntValue("looks") + 1);
			JSONObject info = (JSONObject) act.clone();
			info.remove("vote");
			withPictures(info);
			info.put("mine_act", user != null && user.getString("userid").equals(act.getString("user_id")));
			if (act.containsKey("vote")) {
				info.put("voteinfo", voteData(act, user));
			}
			withWelfare(info, user);
			JSONObject data = new JSONObject(true);
			data.put("actinfo", info);
			return Json.ok(data);
		}
		case "PostActVote": {
			// options: the opid of the option chosen
			JSONObject act = Json.find(acts, "act_id", req.param("actid"));
			if (user == null || act == null || !act.containsKey("vote")) {
				return user == null ? Json.sessionExpired() : Json.error(CommentHandler.NOT_FOUND, "投票不存在");
			}
			JSONObject voters = act.getJSONObject("vote").getJSONObject("voters");
			if (voters.containsKey(user.getString("userid"))) {
				return Json.error(Json.ALREADY_DONE, "已经投过票了");
			}
			boolean known = false;
			for (Object o : act.getJSONObject("vote").getJSONArray("options")) {
				known |= ((JSONObject) o).getString("opid").equals(req.param("options"));
			}
			if (!known) {
				return Json.error(Json.MISSING_PARAM, "请选择投票选项");
			}
			voters.put(user.getString("userid"), req.param("options"));
			return Json.ok(voteData(act, user));
		}
		default:
			return Json.unknownAct(req);
		}
	}

	/**
	 * /openapi/search/index: the acts whose name, school or place holds the key, the users whose
	 * nickname or school does, and how many of each.
	 */
	synchronized JSONObject search(Request req) {
		String key = req.param("key");
		JSONArray acts = matching(this.acts, key, "act_name", "act_school", "act_addr");
		JSONArray users = new JSONArray();
		for (JSONObject user : store.users()) {
			users.add(BbsHandler.userItem(store, user));
		}
		users = matching(users, key, "user_name", "school_name");
		switch (req.act) {
		case "SearchActlist":
			return Json.ok(boardList(acts, req.intParam("page", 1), store.userBySession(req.param("sessionid"))));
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

	/**
	 * VoteData: each option's votes and share (percent, rounded down), the one the user chose
	 * ("isme" 1), and whether the user has voted ("isvote" "y").
	 */
	private static JSONObject voteData(JSONObject act, JSONObject user) {
		JSONObject voters = act.getJSONObject("vote").getJSONObject("voters");
		String mine = user == null ? null : voters.getString(user.getString("userid"));
		JSONArray options = new JSONArray();
		for (Object o : act.getJSONObject("vote").getJSONArray("options")) {
			JSONObject option = (JSONObject) ((JSONObject) o).clone();
			int num = java.util.Collections.frequency(voters.values(), option.getString("opid"));
			option.put("num", num);
			option.put("percent", voters.isEmpty() ? 0 : num * 100 / voters.size());
			option.put("isme", option.getString("opid").equals(mine) ? 1 : 0);
			options.add(option);
		}
		JSONObject vote = new JSONObject(true);
		vote.put("isvote", mine != null ? "y" : "n");
		vote.put("total_vote_num", voters.size());
		vote.put("options", options);
		return vote;
	}

	/** The act with its picture as the lists and the detail read it (list_pic_m). */
	private static JSONObject withPictures(JSONObject act) {
		JSONArray pictures = new JSONArray();
		if (act.getString("act_pic_m") != null) {
			JSONObject picture = new JSONObject(true);
			picture.put("img_url", act.getString("act_pic_m"));
			pictures.add(picture);
		}
		act.put("list_pic_m", pictures);
		return act;
	}

	/** The act with its welfare, if it has one, as the user sees it (open, or claimed with the user's code). */
	private static JSONObject withWelfare(JSONObject act, JSONObject user) {
		if (act.containsKey("welfareinfo")) {
			act.put("welfareinfo", OrderHandler.welfareOf(act.getJSONObject("welfareinfo"), user));
		}
		return act;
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

	/** BoardListData: one page of acts in actinfo (a welfare as the user sees it), with the home banners. */
	private JSONObject boardList(JSONArray acts, int page, JSONObject user) {
		JSONObject data = new JSONObject(true);
		data.put("page", Math.max(page, 1));
		data.put("islast", Json.islast(acts, page));
		data.put("act_count", acts.size());
		// a row shows the description as text, the detail (GetActivityDetail) as HTML
		JSONArray rows = new JSONArray();
		for (Object o : Json.page(acts, page)) {
			JSONObject row = (JSONObject) ((JSONObject) o).clone();
			row.put("act_desc", row.getString("act_desc") == null ? null : row.getString("act_desc").replaceAll("<[^>]*>", ""));
			rows.add(withPictures(withWelfare(row, user)));
		}
		data.put("actinfo", rows);
		data.put("banner", store.list("home_banners"));
		return data;
	}
}
