/*
 * Stand-in for the campus backend (plain test server, not the real service): part-time jobs (path
 * /openapi/partjob/index). Jobs come from the data file's "partjobs", newest first, each of a
 * category ("type", the app's categories 1 to 8). GetPartJobList lists one category's jobs (all
 * for an empty type or "0"), GetSearchJobList those whose title holds the keyword; pages count
 * from 0, as the app asks for them.
 */
package com.zaltetia.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class PartJobHandler {

	private final Store store;

	PartJobHandler(Store store) {
		this.store = store;
	}

	/** /openapi/partjob/index */
	JSONObject partJobIndex(Request req) {
		if (!"GetPartJobList".equals(req.act) && !"GetSearchJobList".equals(req.act)) {
			return Json.unknownAct(req);
		}
		String type = req.param("type");
		String kw = req.param("kw").trim();
		JSONArray jobs = new JSONArray();
		for (Object o : store.list("partjobs")) {
			JSONObject job = (JSONObject) o;
			if ("GetSearchJobList".equals(req.act) ? !kw.isEmpty() && job.getString("title").contains(kw)
					: type.isEmpty() || "0".equals(type) || type.equals(job.getString("type"))) {
				jobs.add(job);
			}
		}
		int page = Math.max(req.intParam("page", 0), 0);
		JSONObject data = new JSONObject(true);
		data.put("page", page);
		data.put("islast", Json.islast(jobs, page + 1));
		data.put("list", Json.page(jobs, page + 1));
		return Json.ok(data);
	}
}
