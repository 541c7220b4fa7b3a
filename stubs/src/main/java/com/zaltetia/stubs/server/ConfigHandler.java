/*
 * Stand-in for the campus backend (plain test server, not the real service): start-up config,
 * splash banner, tab config, a group's description and moderators (GetAttrDetail, from the data
 * file's "attrs"), the user's nearby-notice distance and the InMobi-style splash ad
 * (paths /openapi/mis/index, /openapi/ads/index). The ad's tracking URLs point back at this
 * server's /track.
 */
package com.zaltetia.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

class ConfigHandler {

	private final Store store;

	ConfigHandler(Store store) {
		this.store = store;
	}

	/** /openapi/mis/index */
	JSONObject misIndex(Request req) {
		switch (req.act) {
		case "LoginInfoGet": {
			// Works without a session: the welcome screen asks before any login.
			JSONObject data = new JSONObject(true);
			data.put("banner", store.object("banner"));
			data.put("attrinfo", tabConfig());
			return Json.ok(data);
		}
		case "GetNearbyDisConfig":
		case "SetNearbyDisConfig": {
			// how far (km) the user takes nearby notices from: 2 until set
			JSONObject user = store.userBySession(req.param("sessionid"));
			if (user == null) {
				return Json.sessionExpired();
			}
			if ("SetNearbyDisConfig".equals(req.act)) {
				user.put("nearby_distance", Integer.parseInt(req.param("dis")));
			}
			JSONObject data = new JSONObject(true);
			data.put("nearby_distance", user.containsKey("nearby_distance") ? user.getIntValue("nearby_distance") : 2);
			return Json.ok(data);
		}
		case "ScreenBannerGet": {
			JSONObject data = new JSONObject(true);
			data.put("banner", store.object("banner"));
			return Json.ok(data);
		}
		case "GetAttrDetail": {
			// a group's description and its moderators, from the data file's group record
			JSONObject group = Json.find(store.list("attrs"), "attr", req.param("attr"));
			if (group == null) {
				return Json.error(CommentHandler.NOT_FOUND, "小组不存在");
			}
			JSONArray bmlist = new JSONArray();
			for (Object id : group.getJSONArray("moderators") == null ? new JSONArray() : group.getJSONArray("moderators")) {
				// a user as the user lists read it; the moderator list names the school "schoolname"
				JSONObject bm = BbsHandler.userItem(store, store.userById((String) id));
				bm.put("schoolname", bm.getString("school_name"));
				bmlist.add(bm);
			}
			JSONObject data = new JSONObject(true);
			data.put("attr", group.getString("attr"));
			data.put("desc", group.getString("desc"));
			data.put("bmlist", bmlist);
			return Json.ok(data);
		}
		case "GetAttrList":
		case "GetLeftAttrConf":
			return Json.ok(tabConfig());
		default:
			return Json.unknownAct(req);
		}
	}

	/** /openapi/ads/index */
	JSONObject adsIndex(Request req) {
		switch (req.act) {
		case "InmobiShowadV3": {
			JSONArray ads = new JSONArray();
			JSONObject ad = store.object("inmobi_ad");
			if (ad != null) {
				ads.add(ads(ad));
			}
			JSONObject data = new JSONObject(true);
			data.put("requestId", UUID.randomUUID().toString());
			data.put("ads", ads);
			return Json.ok(data);
		}
		default:
			return Json.unknownAct(req);
		}
	}

	/** TabConfigData: the tab list and the banners above it. */
	private JSONObject tabConfig() {
		JSONObject config = new JSONObject(true);
		config.put("attrlist", store.list("attrs"));
		config.put("bannerlist", store.list("attr_banners"));
		return config;
	}

	/** The data file's ad in the shape of the app's Ads, with event "8" (shown) and "18" (clicked) tracking. */
	private JSONObject ads(JSONObject ad) {
		JSONObject pubContent = new JSONObject(true);
		pubContent.put("title", ad.getString("title"));
		pubContent.put("description", ad.getString("description"));
		pubContent.put("screenshots", ad.getJSONObject("screenshot"));
		JSONObject tracking = new JSONObject(true);
		tracking.put("8", urls("8", ad.getString("id")));
		tracking.put("18", urls("18", ad.getString("id")));
		JSONObject ads = new JSONObject(true);
		ads.put("pubContent", pubContent);
		ads.put("landingURL", ad.getString("landingURL"));
		ads.put("eventTracking", tracking);
		return ads;
	}

	private JSONObject urls(String event, String adId) {
		JSONArray urls = new JSONArray();
		urls.add(store.baseUrl() + "/track?e=" + event + "&ad=" + adId);
		JSONObject urlData = new JSONObject(true);
		urlData.put("urls", urls);
		return urlData;
	}
}
