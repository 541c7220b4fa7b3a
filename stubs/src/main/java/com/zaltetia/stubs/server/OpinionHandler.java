/*
 * Stand-in for the campus backend (plain test server, not the real service): the opinion box at
 * /openapi/opinion/index. Opinions come from the data file's "opinions", each with its two sides
 * (blue_point "b", red_point "r") and who voted for which ("votes": userid to side). The list
 * (GetOpinionList) and an opinion with its topics (GetViewPointDetail: the topics of the opinion
 * box, attr 19, that name the opinion as #title#, spaces inside the marks aside) show the percentages and the user's side; a
 * vote (PostSupportViewPoint) counts once per user.
 */
package com.zaltetia.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class OpinionHandler {

	/** the opinion box's topics */
	static final String OPINION_ATTR = "19";

	private final Store store;
	private final JSONArray opinions;

	OpinionHandler(Store store) {
		this.store = store;
		this.opinions = store.list("opinions");
	}

	/** /openapi/opinion/index */
	synchronized JSONObject opinionIndex(Request req) {
		JSONObject user = store.userBySession(req.param("sessionid"));
		if (user == null) {
			return Json.sessionExpired();
		}
		String userid = user.getString("userid");
		switch (req.act) {
		case "GetOpinionList": {
			int page = req.intParam("page_index", 1);
			JSONArray list = new JSONArray();
			for (Object o : opinions) {
				list.add(shown((JSONObject) o, userid));
			}
			JSONObject data = new JSONObject(true);
			data.put("page", Math.max(page, 1));
			// the opinion list reads "n" while more pages follow
			data.put("islast", Json.islast(list, page).toLowerCase());
			data.put("list", Json.page(list, page));
			return Json.ok(data);
		}
		case "GetViewPointDetail":
		case "PostSupportViewPoint": {
			JSONObject opinion = Json.find(opinions, "id", req.param("vp_id"));
			if (opinion == null) {
				return Json.error(CommentHandler.NOT_FOUND, "观点不存在");
			}
			if ("PostSupportViewPoint".equals(req.act)) {
				String side = req.param("support");
				if (!"b".equals(side) && !"r".equals(side)) {
					return Json.error(Json.MISSING_PARAM, "请选择支持的一方");
				}
				JSONObject votes = opinion.getJSONObject("votes");
				if (votes.containsKey(userid)) {
					return Json.error(Json.ALREADY_DONE, "你已经投过票了");
				}
				votes.put(userid, side);
				return Json.ok(shown(opinion, userid));
			}
			int page = req.intParam("page_index", 1);
			JSONArray topics = topicsOf(opinion);
			JSONObject topiclist = new JSONObject(true);
			topiclist.put("topiclist", Json.page(topics, page));
			topiclist.put("page", Math.max(page, 1));
			topiclist.put("islast", Json.islast(topics, page).toLowerCase());
			JSONObject data = new JSONObject(true);
			data.put("viewPointInfo", shown(opinion, userid));
			data.put("topiclist", topiclist);
			return Json.ok(data);
		}
		default:
			return Json.unknownAct(req);
		}
	}

	/** The opinion box's topics that name the opinion, newest first. */
	private JSONArray topicsOf(JSONObject opinion) {
		JSONArray topics = new JSONArray();
		for (Object o : store.list("topics")) {
			JSONObject topic = (JSONObject) o;
			// the subject picker writes the tag as "# title #"
			if (OPINION_ATTR.equals(topic.getString("attr")) && String.valueOf(topic.getString("topic_content"))
					.replaceAll("#\\s*([^#]*?)\\s*#", "#$1#").contains("#" + opinion.getString("title") + "#")) {
				topics.add(topic);
			}
		}
		return topics;
	}

	/** The opinion as the app reads it: each side's share of the votes, the user's side. */
	private JSONObject shown(JSONObject opinion, String userid) {
		JSONObject votes = opinion.getJSONObject("votes");
		int blue = 0;
		for (Object side : votes.values()) {
			blue += "b".equals(side) ? 1 : 0;
		}
		JSONObject shown = (JSONObject) opinion.clone();
		shown.remove("votes");
		int percent = votes.isEmpty() ? 50 : Math.round(blue * 100f / votes.size());
		shown.put("blue_point_percent", percent);
		shown.put("red_point_percent", 100 - percent);
		shown.put("join_num", votes.size());
		shown.put("subject_num", topicsOf(opinion).size());
		shown.put("support", votes.getString(userid) == null ? "" : votes.getString(userid));
		return shown;
	}
}
