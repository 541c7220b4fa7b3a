/*
 * Stand-in for the campus backend (plain test server, not the real service): friend profiles
 * (path /openapi/socialize/index). The profiles are CommentHandler's (the data file's "socials",
 * newest first), and so are their comments (the SocializeCmt* acts); the lists' banners come from
 * "social_banners". SocializeList lists all profiles (attr "0") or those of schools in the user's
 * city (attr "1"), SocializeListMe the user's own, SocializeInfo one profile (each look counted):
 * its contacts only for its author and for a user who paid for them. SocializeAdd publishes a
 * profile with its photos; its splitmode sets what seeing the contacts costs ("0" 2 yuan, "1" 10
 * yuan). ContactInfoGet makes the order for that, which the payment service reports paid at
 * /openapi/pay/notify (what Alipay's servers do; here the Alipay stand-in, when a test makes it
 * answer paid); other orders go on to the next notify dispatcher. Reports are kept in memory.
 */
package com.zaltetia.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class SocializeHandler {

	private final Store store;
	private final CommentHandler comments;
	private final CampusServer.Dispatcher nextNotify;
	/** the orders for a profile's contacts: orderid, socialid, userid and whether paid */
	private final JSONArray orders = new JSONArray();
	/** reports of a profile (or of its comment cmtid): socialid, userid, reason */
	private final JSONArray reports = new JSONArray();
	private int lastId;

	SocializeHandler(Store store, CommentHandler comments, CampusServer.Dispatcher nextNotify) {
		this.store = store;
		this.comments = comments;
		this.nextNotify = nextNotify;
	}

	/** /openapi/socialize/index */
	JSONObject socializeIndex(Request req) {
		JSONObject user = store.userBySession(req.param("sessionid"));
		if (user == null) {
			return Json.sessionExpired();
		}
		synchronized (comments) {
			switch (req.act) {
			case "SocializeList":
			case "SocializeListMe": {
				JSONObject school = store.school(user.getString("schoolid"));
				JSONArray list = new JSONArray();
				for (Object o : comments.socials) {
					JSONObject social = (JSONObject) o;
					boolean shown = "SocializeListMe".equals(req.act) ? social.getString("user_id").equals(user.getString("userid"))
							: !"1".equals(req.param("attr")) || city(social).equals(school == null ? "" : school.getString("cityid"));
					if (shown) {
						list.add(info(social, user));
					}
				}
				JSONArray rest = Json.after(list, "socialid", req.param("oldid"));
				JSONObject data = new JSONObject(true);
				data.put("list", Json.page(rest, 1));
				data.put("islast", Json.islast(rest, 1));
				data.put("num", list.size());
				data.put("banner", store.list("social_banners"));
				return Json.ok(data);
			}
			case "SocializeAdd":
				return add(req, user);
			default:
				break;
			}
			JSONObject social = Json.find(comments.socials, "socialid", req.param("socialid"));
			if (social == null) {
				return Json.error(CommentHandler.NOT_FOUND, "交友信息不存在或已删除");
			}
			switch (req.act) {
			case "SocializeInfo": {
				social.put("looks", social.getIntValue("looks") + 1);
				JSONObject data = new JSONObject(true);
				data.put("info", info(social, user));
				return Json.ok(data);
			}
			case "ContactInfoGet":
				return contactOrder(req, social, user);
			case "SocializeReport":
			case "SocializeCmtReport": {
				if (req.param("reason").isEmpty()) {
					return Json.error(Json.MISSING_PARAM, "请选择举报原因");
				}
				JSONObject report = new JSONObject(true);
				report.put("socialid", social.getString("socialid"));
				report.put("cmtid", req.param("cmtid"));
				report.put("userid", user.getString("userid"));
				report.put("reason", req.param("reason"));
				reports.add(report);
				return Json.error(Json.OK, "举报成功");
			}
			default:
				return comments.socialComments(req, social, user);
			}
		}
	}

	/** /openapi/pay/notify: a paid order for a profile's contacts shows them to its buyer. */
	JSONObject payNotify(Request req) {
		synchronized (comments) {
			JSONObject order = Json.find(orders, "orderid", req.param("out_trade_no"));
			if (order == null) {
				return nextNotify.handle(req);
			}
			order.put("paid", true);
			return Json.error(Json.OK, "success");
		}
	}

	/** A profile as the app reads it: its school and city, and its contacts when the user may see them. */
	private JSONObject info(JSONObject social, JSONObject user) {
		JSONObject info = (JSONObject) social.clone();
		JSONObject school = store.school(social.getString("schoolid"));
		info.put("userid", social.getString("user_id"));
		info.put("id", social.getLongValue("socialid"));
		info.put("school", school == null ? "" : school.getString("schoolname"));
		info.put("city", school == null ? "" : school.getString("cityname"));
		info.put("cityid", school == null ? 0 : school.getLongValue("cityid"));
		info.put("picnum", social.getJSONArray("pics").size());
		boolean mayContact = social.getString("user_id").equals(user.getString("userid"));
		for (Object o : orders) {
			JSONObject order = (JSONObject) o;
			mayContact |= order.getBooleanValue("paid") && order.getString("socialid").equals(social.getString("socialid"))
					&& order.getString("userid").equals(user.getString("userid"));
		}
		info.put("ispay", mayContact);
		if (!mayContact) {
			info.remove("weixin");
			info.remove("qq");
			info.remove("mobile");
		}
		return info;
	}

	private String city(JSONObject social) {
		JSONObject school = store.school(social.getString("schoolid"));
		return school == null ? "" : school.getString("cityid");
	}

	/**
	 * A new profile of the user, with its photos (pics0, pics1, …: at least three), a title and a
	 * contact; ages arrive as the app's labels ("20岁").
	 */
	private JSONObject add(Request req, JSONObject user) {
		JSONArray pics = new JSONArray();
		for (int i = 0; req.files.containsKey("pics" + i); i++) {
			pics.add(store.url(Store.BASE_TOKEN + "/object/" + store.upload("social", req.files.get("pics" + i))));
		}
		if (pics.size() < 3) {
			return Json.error(Json.MISSING_PARAM, "最少选择三张照片");
		}
		if (req.param("title").trim().isEmpty()) {
			return Json.error(Json.MISSING_PARAM, "请填写标题");
		}
		if ((req.param("weixin") + req.param("qq") + req.param("mobile")).trim().isEmpty()) {
			return Json.error(Json.MISSING_PARAM, "联系方式最少选填一项");
		}
		long now = System.currentTimeMillis() / 1000;
		JSONObject social = new JSONObject(true);
		social.put("socialid", comments.socials.isEmpty() ? 1 : ((JSONObject) comments.socials.get(0)).getLongValue("socialid") + 1);
		social.put("user_id", user.getString("userid"));
		for (String name : new String[] { "title", "readme", "starsign", "height", "weight", "major", "await_sex",
				"await_require", "weixin", "qq", "mobile" }) {
			social.put(name, req.param(name).trim());
		}
		for (String name : new String[] { "age", "await_age1", "await_age2", "await_height1", "await_height2" }) {
			social.put(name, number(req.param(name)));
		}
		social.put("schoolid", req.param("schoolid").isEmpty() ? user.getString("schoolid") : req.param("schoolid"));
		social.put("price", "1".equals(req.param("splitmode")) ? 10 : 2);
		social.put("looks", 0);
		social.put("pics", pics);
		social.put("addtime", now);
		social.put("uptime", now);
		comments.socials.add(0, social);
		return Json.ok(null);
	}

	private static int number(String label) {
		String digits = label.replaceAll("\\D", "");
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}

	/** The order that pays the profile's price to see its contacts, by WeChat Pay ("1") or Alipay ("2"). */
	private JSONObject contactOrder(Request req, JSONObject social, JSONObject user) {
		if (!req.param("paymethod").matches("[12]")) {
			return Json.error(Json.MISSING_PARAM, "请选择支付方式");
		}
		JSONObject order = new JSONObject(true);
		order.put("orderid", "S" + (System.currentTimeMillis() / 1000) + (++lastId));
		order.put("socialid", social.getString("socialid"));
		order.put("userid", user.getString("userid"));
		order.put("paid", false);
		orders.add(order);
		String price = String.format("%.2f", social.getDoubleValue("price"));
		String notifyUrl = store.url(Store.BASE_TOKEN + "/openapi/pay/notify");
		JSONObject pay = new JSONObject(true);
		pay.put("paymethod", req.param("paymethod"));
		pay.put("orderid", order.getString("orderid"));
		pay.put("totalprice", price);
		pay.put("body", "查看联系方式");
		pay.put("notify_url", notifyUrl);
		JSONObject wx = new JSONObject(true);
		wx.put("out_trade_no", order.getString("orderid"));
		wx.put("total_free", price);
		wx.put("notify_url", notifyUrl);
		pay.put("order", wx);
		return Json.ok(pay);
	}
}
