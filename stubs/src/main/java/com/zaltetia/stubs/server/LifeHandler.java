/*
 * Stand-in for the campus backend (plain test server, not the real service): the partner store
 * list (path /openapi/life/circle). Stores come from the data file's "stores", their categories
 * from "store_categories".
 */
package com.zaltetia.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class LifeHandler {

	private final Store store;

	LifeHandler(Store store) {
		this.store = store;
	}

	/** /openapi/life/circle */
	JSONObject lifeCircle(Request req) {
		switch (req.act) {
		case "GetLifeBusinessIndex": {
			JSONArray stores = store.list("stores");
			JSONObject data = storeList(stores, 1);
			data.put("category", store.list("store_categories"));
			data.put("banner", store.list("store_banners"));
			return Json.ok(data);
		}
		case "GetLifeBusinessList": {
			// attr is the category ("" or "0" for all), keywords a part of the store's name.
			String attr = req.param("attr");
			String keywords = req.param("keywords");
			JSONArray stores = new JSONArray();
			for (Object o : store.list("stores")) {
				JSONObject s = (JSONObject) o;
				if ((attr.isEmpty() || "0".equals(attr) || attr.equals(s.getString("category")))
						&& (keywords.isEmpty() || s.getString("name").contains(keywords))) {
					stores.add(s);
				}
			}
			return Json.ok(storeList(stores, req.intParam("page", 1)));
		}
		default:
			return Json.unknownAct(req);
		}
	}

	/** LifeCircleData: one page of stores in list. */
	private static JSONObject storeList(JSONArray stores, int page) {
		JSONObject data = new JSONObject(true);
		data.put("page", Math.max(page, 1));
		data.put("islast", Json.islast(stores, page));
		data.put("list", Json.page(stores, page));
		return data;
	}
}
