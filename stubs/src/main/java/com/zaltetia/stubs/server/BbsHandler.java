/*
 * Stand-in for the campus backend (plain test server, not the real service): topic lists (path
 * /openapi/bbs/topic) and subject suggestions (/openapi/bbs/subject). Topics come from the data
 * file's "topics", top users from "topusers", suggestions from "suggest".
 */
package com.zaltetia.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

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
			int page = req.intParam("page", 1);
			JSONObject data = new JSONObject(true);
			data.put("islast", Json.islast(topics, page));
			data.put("topic_count", topics.size());
			data.put("topicinfo", Json.page(topics, page));
			data.put("toplist", store.list("topusers"));
			data.put("bannerlist", store.list("topic_banners"));
			return Json.ok(data);
		}
		default:
			return Json.unknownAct(req);
		}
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
		default:
			return Json.unknownAct(req);
		}
	}

	private static int heat(JSONObject topic) {
		return topic.getIntValue("like_count") + topic.getIntValue("comment_count");
	}
}
