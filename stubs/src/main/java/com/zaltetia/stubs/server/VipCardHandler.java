/*
 * Stand-in for the campus backend (plain test server, not the real service): the acts the
 * vipcard program sends. Its screen banner, SMS code, log in and re-login go to the campus paths
 * /openapi/user/login and /openapi/user/util, as do its registration (SendSmsCode, CheckCode,
 * NewUserReg) and the nearby schools (NearbySchool), so this handler takes the vipcard acts of
 * those paths and hands every other act to the campus dispatcher of the path; it also answers the
 * card info at /Withdraw/hkinfo and its bills at /Withdraw/billDetail, the notices at
 * /Notice/list and /Notice/count, the welfare goods at /Goods/list and /Goods/search, and the
 * welfare tasks at /Task/list and /Task/detail with their web pages /Task/index (the task) and
 * /task/menu (where the user lands after applying: it takes the task while places remain).
 * Users and sessions are the campus ones of the Store. Answers are the envelope RequestTypeData
 * reads (errno, errmsg, data); a user is answered with the fields of vipcard's UserData.
 */
package com.zaltetia.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class VipCardHandler {

	/** UserAccountActivity sends this type with SendSmsCode; the register screen sends 1. */
	private static final String SMS_FOR_LOGIN = "2";
	/** ScreenBannerGet when the data file has no vipcard banner */
	private static final int NO_BANNER = 1404;

	private final Store store;
	private final CampusServer.Dispatcher campusLogin;
	private final CampusServer.Dispatcher campusUtil;

	/**
	 * @param campusLogin the campus dispatcher of /openapi/user/login
	 * @param campusUtil  the campus dispatcher of /openapi/user/util
	 */
	VipCardHandler(Store store, CampusServer.Dispatcher campusLogin, CampusServer.Dispatcher campusUtil) {
		this.store = store;
		this.campusLogin = campusLogin;
		this.campusUtil = campusUtil;
	}

	/** /openapi/user/login */
	JSONObject userLogin(Request req) {
		switch (req.act) {
		case "ScreenBannerGet":
			return screenBanner();
		case "NewDeviceLogin":
			return login(req);
		case "DeviceRelogin":
			return deviceRelogin(req);
		case "NewUserReg":
			// the campus program registers with "mobile", vipcard with "phonenum"
			return req.param("phonenum").isEmpty() ? campusLogin.handle(req) : register(req);
		default:
			return campusLogin.handle(req);
		}
	}

	/** /openapi/user/util */
	JSONObject userUtil(Request req) {
		switch (req.act) {
		case "SendSmsCode":
			return LoginHandler.sendSms(store, req.param("phonenum"), SMS_FOR_LOGIN.equals(req.param("type")));
		case "CheckCode":
			return RegistHandler.checkSmsCode(store, req.param("phonenum"), req.param("smscheckcode"));
		case "NearbySchool":
			// CampusRepository sends the latitude as x and the longitude as y
			return Json.ok(RegistHandler.nearbyItems(store, Double.parseDouble(req.param("x")), Double.parseDouble(req.param("y"))));
		default:
			return campusUtil.handle(req);
		}
	}

	/**
	 * /Notice/list and /Notice/count: the notices (data file "vip_notices", newest first), size a
	 * page from page 1 (MessageResData), and how many are unread.
	 */
	JSONObject notices(Request req) {
		if (store.userBySession(req.param("sessionid")) == null) {
			return Json.sessionExpired();
		}
		JSONArray all = store.list("vip_notices");
		JSONObject data = new JSONObject(true);
		if (req.path.endsWith("/count")) {
			int unread = 0;
			for (Object o : all) {
				unread += ((JSONObject) o).getIntValue("isread") == 0 ? 1 : 0;
			}
			data.put("count", unread);
			return Json.ok(data);
		}
		return Json.ok(page(all, req, data, "item"));
	}

	/**
	 * /Goods/list and /Goods/search: the welfare goods (data file "vip_goods"), or those whose title
	 * holds the key, size a page from page 1; the list comes with the home banners ("vip_banners").
	 */
	JSONObject goods(Request req) {
		boolean search = req.path.endsWith("/search");
		JSONArray found = new JSONArray();
		for (Object o : store.list("vip_goods")) {
			if (!search || !req.param("key").trim().isEmpty() && ((JSONObject) o).getString("title").contains(req.param("key").trim())) {
				found.add(o);
			}
		}
		JSONObject data = new JSONObject(true);
		if (!search) {
			data.put("banner_list", store.list("vip_banners"));
		}
		return Json.ok(page(found, req, data, search ? "item" : "goods_list"));
	}

	/**
	 * /Task/list: the tasks the session's user took (accepted_list) and, size a page from page 1,
	 * the others (task_list, data file "vip_tasks"), with the banners ("vip_banners").
	 */
	JSONObject tasks(Request req) {
		JSONObject user = store.userBySession(req.param("sessionid"));
		if (user == null) {
			return Json.sessionExpired();
		}
		JSONArray accepted = new JSONArray();
		JSONArray others = new JSONArray();
		for (Object o : store.list("vip_tasks")) {
			(taken(user, (JSONObject) o) ? accepted : others).add(o);
		}
		JSONObject data = new JSONObject(true);
		data.put("accepted_list", accepted);
		data.put("banner_list", store.list("vip_banners"));
		return Json.ok(page(others, req, data, "task_list"));
	}

	/** /Task/detail: the task with its places left and status "1" when the user took it, else "0". */
	JSONObject taskDetail(Request req) {
		JSONObject user = store.userBySession(req.param("sessionid"));
		if (user == null) {
			return Json.sessionExpired();
		}
		JSONObject task = Json.find(store.list("vip_tasks"), "task_id", req.param("task_id"));
		if (task == null) {
			return Json.error(Json.MISSING_PARAM, "任务不存在");
		}
		task.put("remainder", remainder(task));
		task.put("status", taken(user, task) ? "1" : "0");
		task.put("review_option", "");
		return Json.ok(task);
	}

	/**
	 * The task's web pages as {title, text, links} (CampusServer makes the HTML), null for an
	 * unknown task or session. /Task/index tells the task and offers its rules (the bridge's
	 * alertDialog) and applying (clickApplyButton); /task/menu takes the task for the user, then
	 * offers its poster to save and reports success through the bridge, or failure when the user
	 * took it before or no place is left.
	 */
	JSONObject taskPage(Request req) {
		JSONObject user = store.userBySession(req.param("sessionid"));
		JSONObject task = Json.find(store.list("vip_tasks"), "task_id", req.param("task_id"));
		if (user == null || task == null) {
			return null;
		}
		JSONObject page = new JSONObject(true);
		JSONArray links = new JSONArray();
		page.put("title", task.getString("name"));
		if (req.path.equals("/Task/index")) {
			page.put("text", task.getString("description") + "（奖励¥" + task.getString("reward") + "，剩余名额" + remainder(task) + "）");
			links.add(link("任务规则", "javascript:zaltetiaWebApp.alertDialog('任务规则','" + task.getString("rule") + "')"));
			links.add(link("立即申请", "javascript:zaltetiaWebApp.clickApplyButton()"));
		} else if (taken(user, task) || remainder(task) <= 0) {
			page.put("text", taken(user, task) ? "你已领取过这个任务" : "名额已满");
			links.add(link("确定", "javascript:zaltetiaWebApp.taskFailed()"));
		} else {
			JSONArray mine = user.getJSONArray("vip_tasks");
			if (mine == null) {
				user.put("vip_tasks", mine = new JSONArray());
			}
			mine.add(task.getString("task_id"));
			page.put("text", "领取成功，完成后奖励¥" + task.getString("reward"));
			links.add(link("保存海报", "javascript:zaltetiaWebApp.zaltetia_saveImages('" + task.getString("poster_url") + "')"));
			links.add(link("完成", "javascript:zaltetiaWebApp.taskSuccess()"));
		}
		page.put("links", links);
		return page;
	}

	private static JSONObject link(String text, String href) {
		JSONObject link = new JSONObject(true);
		link.put("text", text);
		link.put("href", href);
		return link;
	}

	private static boolean taken(JSONObject user, JSONObject task) {
		JSONArray mine = user.getJSONArray("vip_tasks");
		return mine != null && mine.contains(task.getString("task_id"));
	}

	/** The task's places ("remainder" in the data file) less the users who took it. */
	private int remainder(JSONObject task) {
		int left = task.getIntValue("remainder");
		for (JSONObject user : store.users()) {
			left -= taken(user, task) ? 1 : 0;
		}
		return left;
	}

	/** Puts the page (from 1, "size" a page) of the list under key, with curPage, curSize and count. */
	private static JSONObject page(JSONArray all, Request req, JSONObject data, String key) {
		int page = Math.max(req.intParam("page", 1), 1);
		int size = Math.max(req.intParam("size", 10), 1);
		JSONArray items = new JSONArray();
		for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
			items.add(all.get(i));
		}
		data.put(key, items);
		data.put("curPage", page);
		data.put("curSize", size);
		data.put("count", all.size());
		return data;
	}

	/** /Withdraw/hkinfo: the card info of the session's user (VipCardInfoResData). */
	JSONObject withdrawHkinfo(Request req) {
		JSONObject user = store.userBySession(req.param("sessionid"));
		if (user == null) {
			return Json.sessionExpired();
		}
		JSONObject card = user.getJSONObject("vipcard");
		JSONObject data = new JSONObject(true);
		data.put("balance", balance(card));
		data.put("welfare_money", card == null || card.getString("welfare_money") == null ? "" : card.getString("welfare_money"));
		data.put("cardNumber", user.getString("cardnumber"));
		data.put("inviteNum", card == null ? 0 : card.getIntValue("inviteNum"));
		data.put("inviteMoney", card == null ? 0 : card.getIntValue("inviteMoney"));
		return Json.ok(data);
	}

	/**
	 * /Withdraw/billDetail: the bills of the session's card (its "bills", newest first), ten a page
	 * from page 1, with the card's balance.
	 */
	JSONObject billDetail(Request req) {
		JSONObject user = store.userBySession(req.param("sessionid"));
		if (user == null) {
			return Json.sessionExpired();
		}
		JSONObject card = user.getJSONObject("vipcard");
		JSONArray bills = card == null || card.getJSONArray("bills") == null ? new JSONArray() : card.getJSONArray("bills");
		JSONObject data = page(bills, req, new JSONObject(true), "bill_list");
		data.put("balance", balance(card));
		return Json.ok(data);
	}

	/** The card's balance, "0" without a card or balance. */
	private static String balance(JSONObject card) {
		return card == null || card.getString("balance") == null ? "0" : card.getString("balance");
	}

	/** Sent without any parameter; the banner is the data file's vipcard_banner (BannerItem). */
	private JSONObject screenBanner() {
		JSONObject banner = store.object("vipcard_banner");
		if (banner == null) {
			return Json.error(NO_BANNER, "暂无广告");
		}
		JSONObject data = new JSONObject(true);
		data.put("banner", banner);
		return Json.ok(data);
	}

	/** phonenum, schoolid and the sign CheckCode gave: a new user of the school, logged in; a taken phone is refused. */
	private JSONObject register(Request req) {
		String phone = req.param("phonenum");
		if (!store.useSign(req.param("sign"), phone)) {
			return Json.error(Json.WRONG_CODE, "手机验证已失效，请重新验证");
		}
		if (store.user(phone) != null) {
			return Json.error(Json.PHONE_TAKEN, "该手机号已注册");
		}
		JSONObject user = new JSONObject(true);
		user.put("mobile", phone);
		user.put("schoolid", req.param("schoolid"));
		store.addUser(user);
		store.openSession(user, true);
		return Json.ok(userData(user));
	}

	/** phonenum and smscheckcode; a fresh login gives the user a new session and tid. */
	private JSONObject login(Request req) {
		String phone = req.param("phonenum");
		JSONObject refused = LoginHandler.checkCode(store, phone, req.param("smscheckcode"));
		return refused != null ? refused : Json.ok(userData(store.user(phone)));
	}

	/**
	 * The campus program sends the same act to the same path with the same tid and sessionid, so
	 * the campus re-login decides (errno 1002 when refused); its answer also gets the UserData
	 * fields vipcard reads (sessionid, tid and the rest).
	 */
	private JSONObject deviceRelogin(Request req) {
		JSONObject res = campusLogin.handle(req);
		JSONObject data = res.getJSONObject("data");
		if (res.getIntValue("errno") != Json.OK || data == null) {
			return res;
		}
		JSONObject user = store.userBySession(data.getString("session_id"));
		for (Map.Entry<String, Object> field : userData(user).entrySet()) {
			if (!data.containsKey(field.getKey())) {
				data.put(field.getKey(), field.getValue());
			}
		}
		return res;
	}

	/**
	 * The user's record as vipcard's UserData reads it: every field but cardnumber non-null,
	 * school and city taken from the school, sessionid the live session. pkg (an update offer) is
	 * left out: the data file's version record is the campus program's, and vipcard reads no pkg.
	 */
	private JSONObject userData(JSONObject user) {
		JSONObject school = store.school(user.getString("schoolid"));
		JSONObject data = new JSONObject(true);
		data.put("id", number(user.getString("userid")));
		data.put("userid", text(user, "userid"));
		data.put("nickname", text(user, "nickname"));
		data.put("realname", text(user, "realname"));
		data.put("schoolid", number(user.getString("schoolid")));
		data.put("sex", text(user, "sex"));
		data.put("v", user.getIntValue("v"));
		data.put("age", user.getIntValue("age"));
		data.put("majorid", user.getIntValue("majorid"));
		data.put("cityid", school == null ? 0 : school.getIntValue("cityid"));
		data.put("icon_b", store.url(text(user, "icon_b")));
		data.put("icon_m", store.url(text(user, "icon_m")));
		data.put("icon_s", store.url(text(user, "icon_s")));
		data.put("desc", text(user, "desc"));
		data.put("homeaddr", text(user, "homeaddr"));
		data.put("deliveraddr", text(user, "deliveraddr"));
		data.put("zipcode", text(user, "zipcode"));
		data.put("mobile", text(user, "mobile"));
		data.put("email", text(user, "email"));
		data.put("status", user.getIntValue("status"));
		data.put("point", user.getIntValue("point"));
		data.put("schoolname", school == null ? "" : school.getString("schoolname"));
		data.put("cityname", school == null ? "" : school.getString("cityname"));
		data.put("sessionid", user.getString("session_id"));
		data.put("tid", user.getString("tid"));
		data.put("cardnumber", user.getString("cardnumber"));
		return data;
	}

	private static String text(JSONObject user, String key) {
		String value = user.getString(key);
		return value == null ? "" : value;
	}

	private static long number(String text) {
		try {
			return Long.parseLong(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
