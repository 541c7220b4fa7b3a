/*
 * Stand-in for the campus backend (plain test server, not the real service): topic lists (path
 * /openapi/bbs/topic: hot, by scope and group, nearby, top ten, the photo group's scores;
 * /openapi/school/index: one school's topics and students, its student list), users near a
 * position (/openapi/near/index), subject suggestions and a subject's topics
 * (/openapi/bbs/subject). Topics come from the data file's "topics", top users from "topusers",
 * suggestions from "suggest"; the link of a shared topic (RegShareTopic) or top list (ToplistShare); a reported share
 * (RegShareReport) is acknowledged.
 */
package com.zaltetia.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class BbsHandler {

	private final Store store;

	BbsHandler(Store store) {
		this.store = store;
	}

	/** /openapi/bbs/topic */
	JSONObject bbsTopic(Request req) {
		switch (req.act) {
		case "GetHotTopicList": {
			// Hot first: most liked and commented topics lead.
			JSONArray topics = store.list("topics");
			topics.sort((a, b) -> Integer.compare(heat((JSONObject) b), heat((JSONObject) a)));
			// "page" is the last topic id shown (empty for the first page), as HotTopicListFragment
			// and TopicService's repeat filter use it.
			JSONObject data = topicPage(topics, req.param("page")).getJSONObject("data");
			data.put("toplist", store.list("topusers"));
			data.put("bannerlist", store.list("topic_banners"));
			return Json.ok(data);
		}
		case "GetTopicList": {
			JSONObject res = topicPage(scope(req), req.param("lastid"));
			JSONObject user = store.userById(req.param("id"));
			if ("school".equals(req.param("scope")) && user != null) {
				// the school list shows the user's schoolmates above it
				res.getJSONObject("data").put("recommend", students(Collections.singletonList(user.getString("schoolid"))));
			}
			if (!req.param("attr").isEmpty()) {
				// a group's list shows its best scored photos above it
				res.getJSONObject("data").put("toplist", rosePage(req.param("attr")).get("up"));
				// and the links the group pins (xiaozulist)
				JSONObject group = Json.find(store.list("attrs"), "attr", req.param("attr"));
				res.getJSONObject("data").put("xiaozulist", group == null ? null : group.get("xiaozulist"));
			}
			return res;
		}
		case "RegShareTopic": {
			// the link that goes out with a shared topic: its share page
			JSONObject data = new JSONObject(true);
			data.put("share_url", store.url(Store.BASE_TOKEN + "/openapi/page/index?act=Share&msg_id=" + req.param("msg_id") + "&rc=" + req.param("rc")));
			return Json.ok(data);
		}
		case "ToplistShare": {
			// the link that goes out with a shared top list ("hottop" the top ten, "rosetop" the photo scores)
			if (!"hottop".equals(req.param("list")) && !"rosetop".equals(req.param("list"))) {
				return Json.error(Json.MISSING_PARAM, "没有这个榜单");
			}
			JSONObject data = new JSONObject(true);
			data.put("share_url", store.url(Store.BASE_TOKEN + "/openapi/page/index?act=Share&list=" + req.param("list") + "&sharetype=" + req.param("sharetype")));
			return Json.ok(data);
		}
		case "RegShareReport":
			// a share done (topicid, the platform in reportsrc, the share type): no reward
			return Json.ok(null);
		case "GetRoseToplist": {
			// the photo group's scored topics: the upper half best first, the lower half worst first
			return Json.ok(rosePage("17"));
		}
		case "GetNearByTopicList": {
			// the topics of the schools near the position, nearest school first
			JSONArray near = new JSONArray();
			List<String> schoolids = new ArrayList<String>();
			for (JSONObject school : RegistHandler.nearbySchools(store, Double.parseDouble(req.param("latitude")),
					Double.parseDouble(req.param("longitude")))) {
				schoolids.add(school.getString("schoolid"));
				for (Object o : store.list("topics")) {
					if (school.getString("schoolid").equals(((JSONObject) o).getString("topic_schoolid"))) {
						near.add(o);
					}
				}
			}
			JSONObject data = topicList(near, req.intParam("page", 1));
			data.put("tuijian", students(schoolids));
			return Json.ok(data);
		}
		case "GetTopTenList": {
			JSONArray topics = store.list("topics");
			topics.sort((a, b) -> Integer.compare(heat((JSONObject) b), heat((JSONObject) a)));
			return Json.ok(topicList(new JSONArray(topics.subList(0, Math.min(10, topics.size()))), 1));
		}
		default:
			return Json.unknownAct(req);
		}
	}

	/** /openapi/near/index: the users of the schools near the position, of the sex asked for. */
	JSONObject nearIndex(Request req) {
		if (!"GetNearUser".equals(req.act)) {
			return Json.unknownAct(req);
		}
		List<String> schoolids = new ArrayList<String>();
		for (JSONObject school : RegistHandler.nearbySchools(store, Double.parseDouble(req.param("latitude")),
				Double.parseDouble(req.param("longitude")))) {
			schoolids.add(school.getString("schoolid"));
		}
		return Json.ok(userPage(students(schoolids), req));
	}

	/**
	 * /openapi/school/index: one school's topics and students, or its students alone; other acts
	 * go to next.
	 */
	JSONObject schoolIndex(Request req, CampusServer.Dispatcher next) {
		if ("GetMySchoolList".equals(req.act)) {
			return Json.ok(userPage(students(Collections.singletonList(req.param("atuser"))), req));
		}
		if ("GetOneSchoolUserList".equals(req.act)) {
			// the school's students after the last user id shown
			JSONArray rest = Json.after(students(Collections.singletonList(req.param("schoolid"))), "user_id", req.param("lastid"));
			JSONObject data = new JSONObject(true);
			data.put("islast", Json.islast(rest, 1));
			data.put("userinfo", Json.page(rest, 1));
			return Json.ok(data);
		}
		if (!"GetOneSchoolTopicList".equals(req.act)) {
			return next.handle(req);
		}
		String schoolid = req.param("universityid");
		JSONArray topics = new JSONArray();
		for (Object o : store.list("topics")) {
			if (schoolid.equals(((JSONObject) o).getString("topic_schoolid"))) {
				topics.add(o);
			}
		}
		JSONObject userlist = new JSONObject(true);
		userlist.put("islast", "Y");
		userlist.put("userlist", students(Collections.singletonList(schoolid)));
		JSONObject data = new JSONObject(true);
		// "page" is the last topic id shown, as for GetTopicList
		data.put("topiclist", topicPage(topics, req.param("page")).getJSONObject("data"));
		data.put("userlist", userlist);
		return Json.ok(data);
	}

	/** NearUserListData: a page of the users of the sex asked for ("0" or none: all). */
	private static JSONObject userPage(JSONArray users, Request req) {
		JSONArray chosen = new JSONArray();
		for (Object o : users) {
			if ("0".equals(req.param("sex")) || req.param("sex").isEmpty() || ("2".equals(req.param("sex")) ? "f" : "m").equals(((JSONObject) o).getString("sex"))) {
				chosen.add(o);
			}
		}
		int page = req.intParam("page", 1);
		JSONObject data = new JSONObject(true);
		data.put("page", String.valueOf(Math.max(page, 1)));
		data.put("islast", Json.islast(chosen, page));
		data.put("count", chosen.size());
		data.put("userinfo", Json.page(chosen, page));
		return data;
	}

	/** The users of the schools, as user lists read them. */
	private JSONArray students(List<String> schoolids) {
		JSONArray users = new JSONArray();
		for (JSONObject user : store.users()) {
			if (schoolids.contains(user.getString("schoolid"))) {
				users.add(userItem(store, user));
			}
		}
		return users;
	}

	/** A user as the user lists (CampusUser, NearUserInfo) read it. */
	static JSONObject userItem(Store store, JSONObject user) {
		JSONObject item = new JSONObject(true);
		item.put("id", user.getLongValue("userid"));
		item.put("user_id", user.getString("userid"));
		item.put("userid", user.getString("userid"));
		item.put("user_name", user.getString("nickname"));
		item.put("nickname", user.getString("nickname"));
		item.put("user_sex", Store.sex(user));
		item.put("sex", Store.sex(user));
		item.put("user_icon", store.url(user.getString("icon_s")));
		item.put("icon_m", store.url(user.getString("icon_m")));
		item.put("user_desc", user.getString("desc"));
		item.put("schoolid", user.getString("schoolid"));
		item.put("school_name", store.schoolName(user));
		return item;
	}

	/**
	 * The topics of a GetTopicList scope: "userid" the user's own, "school" those of the user's
	 * school, else all, or the group's (attr) when one is given.
	 */
	private JSONArray scope(Request req) {
		JSONObject user = store.userById(req.param("id"));
		JSONArray topics = new JSONArray();
		for (Object o : store.list("topics")) {
			JSONObject topic = (JSONObject) o;
			boolean in;
			switch (req.param("scope")) {
			case "userid":
				in = req.param("id").equals(topic.getString("user_id"));
				break;
			case "school":
				in = user != null && user.getString("schoolid").equals(topic.getString("topic_schoolid"));
				break;
			default:
				in = req.param("attr").isEmpty() || req.param("attr").equals(topic.getString("attr"));
			}
			if (in) {
				topics.add(topic);
			}
		}
		return topics;
	}

	/** The page of topics that follows the one with the last id shown (the first page without). */
	private static JSONObject topicPage(JSONArray topics, String lastId) {
		return Json.ok(topicList(Json.after(topics, "topic_id", lastId), 1));
	}

	/** TopicRes: a page of topics and whether it is the last. */
	private static JSONObject topicList(JSONArray topics, int page) {
		JSONObject data = new JSONObject(true);
		data.put("islast", Json.islast(topics, page));
		data.put("topic_count", topics.size());
		data.put("topicinfo", Json.page(topics, page));
		return data;
	}

	/** /openapi/bbs/subject */
	JSONObject bbsSubject(Request req) {
		switch (req.act) {
		case "GetSubjectSug": {
			// The client sends the version it holds (in "page"); a client that is up to date
			// gets no lists.
			JSONObject suggest = store.object("suggest");
			if (suggest == null) {
				return Json.ok(new JSONObject());
			}
			JSONObject data = new JSONObject(true);
			data.put("sug_version", suggest.getString("version"));
			if (!suggest.getString("version").equals(req.param("page"))) {
				JSONObject sug = new JSONObject(true);
				sug.put("white", suggest.getJSONArray("white"));
				sug.put("black", suggest.getJSONArray("black"));
				data.put("sug", sug);
			}
			return Json.ok(data);
		}
		case "GetOneSubjectTopicList": {
			// the topics whose text names the subject ("#subject#"), paged by the last topic id
			JSONArray topics = new JSONArray();
			for (Object o : store.list("topics")) {
				if (((JSONObject) o).getString("topic_content").contains("#" + req.param("subject") + "#")) {
					topics.add(o);
				}
			}
			return topicPage(topics, req.param("lastid"));
		}
		default:
			return Json.unknownAct(req);
		}
	}

	/** RoseTopListData: a group's scored topics, the upper half best first ("up"), the rest worst first ("down"). */
	private JSONObject rosePage(String attr) {
		List<JSONObject> scored = new ArrayList<JSONObject>();
		for (Object o : store.list("topics")) {
			JSONObject topic = (JSONObject) o;
			if (attr.equals(topic.getString("attr")) && topic.containsKey("rose")) {
				// a row shows its first picture
				topic.put("topic_pic", topic.getJSONArray("topic_pic_array").isEmpty() ? "" : topic.getJSONArray("topic_pic_array").get(0));
				scored.add(topic);
			}
		}
		scored.sort((a, b) -> Float.compare(b.getFloatValue("rose"), a.getFloatValue("rose")));
		int half = (scored.size() + 1) / 2;
		List<JSONObject> down = new ArrayList<JSONObject>(scored.subList(half, scored.size()));
		Collections.reverse(down);
		JSONObject data = new JSONObject(true);
		data.put("up", new JSONArray(new ArrayList<Object>(scored.subList(0, Math.min(10, half)))));
		data.put("down", new JSONArray(new ArrayList<Object>(down.subList(0, Math.min(10, down.size())))));
		return data;
	}

	private static int heat(JSONObject topic) {
		return topic.getIntValue("like_count") + topic.getIntValue("comment_count");
	}
}
