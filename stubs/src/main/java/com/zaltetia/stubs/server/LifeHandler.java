/*
 * Stand-in for the campus backend (plain test server, not the real service): the partner stores
 * (path /openapi/life/circle). Stores come from the data file's "stores", their categories from
 * "store_categories" and their reviews from "store_comments". Given the phone's position, the
 * lists go nearest first with each store's distance (geodist, metres); a store's detail carries
 * its first reviews, and a review needs a rating and a text, with up to six pictures.
 */
package com.zaltetia.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;

class LifeHandler {

	/** reviews in a store's detail */
	private static final int DETAIL_COMMENTS = 2;

	private final Store store;
	private final JSONArray comments;

	LifeHandler(Store store) {
		this.store = store;
		this.comments = store.list("store_comments");
	}

	/** /openapi/life/circle */
	synchronized JSONObject lifeCircle(Request req) {
		switch (req.act) {
		case "GetLifeBusinessIndex": {
			JSONObject data = storeList(nearest(store.list("stores"), req), 1);
			data.put("category", store.list("store_categories"));
			data.put("banner", store.list("store_banners"));
			return Json.ok(data);
		}
		case "GetLifeBusinessList": {
			// category "" or "0" for all, keywords a part of the store's name
			String category = req.param("category");
			String keywords = req.param("keywords");
			JSONArray stores = new JSONArray();
			for (Object o : store.list("stores")) {
				JSONObject s = (JSONObject) o;
				if ((category.isEmpty() || "0".equals(category) || category.equals(s.getString("category")))
						&& (keywords.isEmpty() || s.getString("name").contains(keywords))) {
					stores.add(s);
				}
			}
			return Json.ok(storeList(nearest(stores, req), req.intParam("page", 1)));
		}
		case "GetLifeBusinessInfo": {
			JSONObject found = Json.find(store.list("stores"), "businessid", req.param("id"));
			if (found == null) {
				return Json.error(CommentHandler.NOT_FOUND, "商家不存在");
			}
			JSONObject info = (JSONObject) found.clone();
			info.put("id", found.getString("businessid"));
			info.put("picnum", found.getJSONArray("batchpic") == null ? 0 : found.getJSONArray("batchpic").size());
			JSONArray mine = commentsOf(found.getString("businessid"));
			JSONObject data = new JSONObject(true);
			data.put("info", info);
			data.put("cmtnum", mine.size());
			data.put("comments", Json.page(mine, 1).subList(0, Math.min(DETAIL_COMMENTS, mine.size())));
			return Json.ok(data);
		}
		case "GetLifeCommentList": {
			// the first page is asked for as "0"
			int page = Math.max(req.intParam("page", 1), 1);
			JSONArray mine = commentsOf(req.param("businessid"));
			JSONObject data = new JSONObject(true);
			data.put("page", String.valueOf(page));
			data.put("cmtnum", mine.size());
			data.put("islast", Json.islast(mine, page));
			data.put("comments", Json.page(mine, page));
			return Json.ok(data);
		}
		case "PostLifeCommentPost": {
			JSONObject user = store.userBySession(req.param("sessionid"));
			if (user == null) {
				return Json.sessionExpired();
			}
			JSONObject found = Json.find(store.list("stores"), "businessid", req.param("id"));
			if (found == null) {
				return Json.error(CommentHandler.NOT_FOUND, "商家不存在");
			}
			double star = parse(req.param("star"));
			if (!(star > 0) || req.param("content").trim().isEmpty()) {
				return Json.error(Json.MISSING_PARAM, !(star > 0) ? "请给商家打分" : "请填写点评");
			}
			StringBuilder pics = new StringBuilder();
			for (byte[] picture : req.files.values()) {
				pics.append(pics.length() == 0 ? "" : "_").append(store.url(Store.BASE_TOKEN + "/object/" + store.upload("store", picture)));
			}
			JSONObject comment = new JSONObject(true);
			comment.put("businessid", found.getString("businessid"));
			comment.put("userid", user.getString("userid"));
			comment.put("nickname", user.getString("nickname"));
			comment.put("icon", store.icon(user));
			comment.put("sex", Store.sex(user));
			comment.put("school", store.schoolName(user));
			comment.put("content", req.param("content"));
			comment.put("star", (int) Math.round(star));
			comment.put("spend_avg", (int) parse(req.param("average")));
			comment.put("pic", pics.length() == 0 ? null : pics.toString());
			comment.put("cmttime", System.currentTimeMillis() / 1000);
			comments.add(0, comment);
			return Json.ok(null);
		}
		default:
			return Json.unknownAct(req);
		}
	}

	/** A store's reviews, newest first. */
	private JSONArray commentsOf(String businessid) {
		JSONArray mine = new JSONArray();
		for (Object o : comments) {
			if (businessid.equals(((JSONObject) o).getString("businessid"))) {
				mine.add(o);
			}
		}
		return mine;
	}

	/**
	 * The stores with their distance from the phone (lat, lng), nearest first; without a position
	 * as they stand.
	 */
	private static JSONArray nearest(JSONArray stores, Request req) {
		double lat = parse(req.param("lat"));
		double lng = parse(req.param("lng"));
		JSONArray shown = new JSONArray();
		for (Object o : stores) {
			JSONObject s = (JSONObject) ((JSONObject) o).clone();
			if (!Double.isNaN(lat) && !Double.isNaN(lng)) {
				s.put("geodist", Math.round(metres(lat, lng, s.getDoubleValue("latitude"), s.getDoubleValue("longitude"))));
			}
			shown.add(s);
		}
		if (!Double.isNaN(lat) && !Double.isNaN(lng)) {
			shown.sort(Comparator.comparingLong(s -> ((JSONObject) s).getLongValue("geodist")));
		}
		return shown;
	}

	/** Great-circle distance in metres. */
	private static double metres(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static double parse(String number) {
		try {
			return Double.parseDouble(number.trim());
		} catch (NumberFormatException e) {
			return Double.NaN;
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
