/*
 * Stand-in for the campus backend (plain test server, not the real service): who follows whom
 * (AddAttention, CancelAttention, GetListAttention: whom I follow, GetListFunAttention: who
 * follows me, at /openapi/user/attention), a user's page (GetPersonInfo of /openapi/user/util,
 * with both counts and how we follow each other) and the official account that feedback goes to
 * (GetOfficalInfo). The data file's "follows" gives the users each user follows; what the app
 * changes is kept in memory. Every other act of /openapi/user/util goes to the next dispatcher.
 */
package com.zaltetia.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class FollowHandler {

	private final Store store;
	private final CampusServer.Dispatcher next;
	/** the userids each user follows, first followed first */
	private final Map<String, List<String>> follows = new LinkedHashMap<String, List<String>>();

	FollowHandler(Store store, CampusServer.Dispatcher next) {
		this.store = store;
		this.next = next;
		JSONObject given = store.object("follows");
		if (given != null) {
			for (String userid : given.keySet()) {
				follows.put(userid, new ArrayList<String>(given.getJSONArray(userid).toJavaList(String.class)));
			}
		}
	}

	/** /openapi/user/attention */
	synchronized JSONObject attention(Request req) {
		JSONObject user = store.userBySession(req.param("sessionid"));
		if (user == null) {
			return Json.sessionExpired();
		}
		String me = user.getString("userid");
		switch (req.act) {
		case "AddAttention":
		case "CancelAttention": {
			if (store.userById(req.param("id")) == null || me.equals(req.param("id"))) {
				return Json.error(Json.MISSING_PARAM, me.equals(req.param("id")) ? "不能关注自己" : "用户不存在");
			}
			List<String> mine = following(me);
			mine.remove(req.param("id"));
			if ("AddAttention".equals(req.act)) {
				mine.add(req.param("id"));
			}
			JSONObject data = new JSONObject(true);
			data.put("is_attention", relation(me, req.param("id")));
			return Json.ok(data);
		}
		case "GetListAttention":
			return userPage(following(me), req);
		case "GetListFunAttention":
			return userPage(followers(me), req);
		default:
			return Json.unknownAct(req);
		}
	}

	/** /openapi/user/util: GetPersonInfo, else the next dispatcher. */
	JSONObject userUtil(Request req) {
		if ("GetOfficalInfo".equals(req.act)) {
			// the official account that feedback goes to (data file key "official")
			JSONObject official = store.userById(store.object("official").getString("userid"));
			JSONObject data = new JSONObject(true);
			data.put("userid", official.getString("userid"));
			data.put("nickname", official.getString("nickname"));
			data.put("icon_s", store.icon(official));
			return Json.ok(data);
		}
		if (!"GetPersonInfo".equals(req.act)) {
			return next.handle(req);
		}
		JSONObject user = store.userBySession(req.param("sessionid"));
		JSONObject person = store.userById(req.param("user_id"));
		if (user == null) {
			return Json.sessionExpired();
		}
		if (person == null) {
			return Json.error(Json.MISSING_PARAM, "用户不存在");
		}
		JSONObject info = new JSONObject(true);
		info.put("user_id", person.getString("userid"));
		info.put("user_name", person.getString("nickname"));
		info.put("user_sex", Store.sex(person));
		info.put("school", store.schoolName(person));
		info.put("schoolid", person.getLongValue("schoolid"));
		info.put("desc", person.getString("desc"));
		info.put("user_icon", store.url(person.getString("icon_s")));
		synchronized (this) {
			info.put("is_attention", relation(user.getString("userid"), person.getString("userid")));
			info.put("total_attention", following(person.getString("userid")).size());
			info.put("total_attention_me", followers(person.getString("userid")).size());
		}
		return Json.ok(info);
	}

	/** "1": I follow them, "2": we follow each other, "3": they follow me, "0": neither. */
	private String relation(String me, String other) {
		boolean mine = following(me).contains(other);
		boolean theirs = following(other).contains(me);
		return mine && theirs ? "2" : mine ? "1" : theirs ? "3" : "0";
	}

	private List<String> following(String userid) {
		if (!follows.containsKey(userid)) {
			follows.put(userid, new ArrayList<String>());
		}
		return follows.get(userid);
	}

	private List<String> followers(String userid) {
		List<String> followers = new ArrayList<String>();
		for (Map.Entry<String, List<String>> entry : follows.entrySet()) {
			if (entry.getValue().contains(userid)) {
				followers.add(entry.getKey());
			}
		}
		return followers;
	}

	/** AttentionListData: one page ("pagenum", from 1) of the users, as the attention lists read them. */
	private JSONObject userPage(List<String> userids, Request req) {
		JSONArray users = new JSONArray();
		for (String userid : userids) {
			JSONObject user = store.userById(userid);
			JSONObject item = new JSONObject(true);
			item.put("userid", userid);
			item.put("nickname", user.getString("nickname"));
			item.put("sex", Store.sex(user));
			item.put("school_name", store.schoolName(user));
			item.put("icon_s", store.url(user.getString("icon_s")));
			users.add(item);
		}
		int page = req.intParam("pagenum", 1);
		JSONObject data = new JSONObject(true);
		data.put("attentionList", Json.page(users, page));
		data.put("totalNum", users.size());
		data.put("isLast", Json.islast(users, page));
		data.put("percent_page", Math.max(page, 1));
		return Json.ok(data);
	}
}
