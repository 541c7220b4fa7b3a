/*
 * Stand-in for the campus backend (plain test server, not the real service): the home page's
 * activity lists (paths /openapi/home/index, /openapi/act/index). Lists come from the data file's
 * "acts"; each act's "attr" names the list it is in.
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
			// attr is the list ("13", "15", "16"), oldid the page index.
			JSONArray acts = new JSONArray();
			for (Object o : store.list("acts")) {
				if (req.param("attr").equals(((JSONObject) o).getString("attr"))) {
					acts.add(o);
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
