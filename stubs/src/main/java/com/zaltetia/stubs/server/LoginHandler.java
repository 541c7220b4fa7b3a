/*
 * Stand-in for the campus backend (plain test server, not the real service): SMS codes, log in,
 * device re-login and log out (paths /openapi/user/login, /openapi/user/logout,
 * /openapi/user/util).
 */
package com.zaltetia.stubs.server;

import com.alibaba.fastjson.JSONObject;

class LoginHandler {

	/** LoginActivity sends this as the third argument of sendPhoneSMSReq, which goes out as isforcefully. */
	private static final String SMS_FOR_LOGIN = "2";

	private final Store store;

	LoginHandler(Store store) {
		this.store = store;
	}

	/** /openapi/user/login */
	JSONObject userLogin(Request req) {
		switch (req.act) {
		case "Login":
			return login(req);
		case "NewDeviceSMSReq":
			return sendSms(store, req.param("tele_enc"), true);
		case "DeviceRelogin":
			return deviceRelogin(req);
		default:
			return Json.unknownAct(req);
		}
	}

	/** /openapi/user/logout */
	JSONObject userLogout(Request req) {
		switch (req.act) {
		case "Logout":
			// A session that is no longer live is already out.
			JSONObject user = store.userBySession(req.param("sessionid"));
			if (user != null && req.param("tid").equals(user.getString("tid"))) {
				store.closeSession(req.param("sessionid"));
			}
			return Json.ok(null);
		default:
			return Json.unknownAct(req);
		}
	}

	/** /openapi/user/util */
	JSONObject userUtil(Request req) {
		switch (req.act) {
		case "SendPhoneSMSReq":
			return sendSms(store, req.param("phonenum"), SMS_FOR_LOGIN.equals(req.param("isforcefully")));
		case "BindPhoneSMSReq":
			return sendSms(store, req.param("phonenum"), false);
		case "GetVerifyStatus": {
			JSONObject user = store.userBySession(req.param("sessionid"));
			if (user == null) {
				return Json.sessionExpired();
			}
			return Json.ok(userStatus(user));
		}
		default:
			return Json.unknownAct(req);
		}
	}

	/**
	 * Shared with VipCardHandler: the refusal for a wrong code or an unknown phone, or null when
	 * the code is right, in which case the user gets a new session.
	 */
	static JSONObject checkCode(Store store, String phone, String code) {
		if (code.isEmpty() || !store.useSmsCode(phone, code)) {
			return Json.error(Json.WRONG_CODE, "验证码错误");
		}
		JSONObject user = store.user(phone);
		if (user == null) {
			return Json.error(Json.NOT_REGISTERED, "手机号未注册");
		}
		store.openSession(user, true);
		return null;
	}

	/** Shared with VipCardHandler: vipcard sends its codes the same way. */
	static JSONObject sendSms(Store store, String phone, boolean forLogin) {
		if (phone.isEmpty()) {
			return Json.error(Json.MISSING_PARAM, "请输入手机号");
		}
		if (forLogin && store.user(phone) == null) {
			return Json.error(Json.NOT_REGISTERED, "手机号未注册");
		}
		store.issueSmsCode(phone);
		return Json.ok(null);
	}

	/** tele_enc is the phone, sms the code; pwd_enc (the image code) is not checked. */
	private JSONObject login(Request req) {
		String phone = req.param("tele_enc");
		JSONObject refused = checkCode(store, phone, req.param("sms"));
		if (refused != null) {
			return refused;
		}
		JSONObject user = store.user(phone);
		JSONObject info = userInfo(user);
		JSONObject pkg = UtilHandler.update(store, req.param("version"));
		if (pkg != null) {
			info.put("pkg", pkg);
		}
		return Json.ok(info);
	}

	/** Needs the user's live session and its tid; the old session expires. */
	private JSONObject deviceRelogin(Request req) {
		JSONObject user = store.userBySession(req.param("sessionid"));
		if (user == null || !req.param("tid").equals(user.getString("tid"))) {
			return Json.error(Json.RELOGIN_REFUSED, "登录信息已失效，请重新登录");
		}
		store.openSession(user, false);
		JSONObject info = userInfo(user);
		JSONObject data = new JSONObject(true);
		for (String key : new String[] { "tid", "session_id", "v", "cityname", "default_filter", "isShowPackage",
				"taelsum", "cardnumber", "user_status", "config" }) {
			if (info.containsKey(key)) {
				data.put(key, info.get(key));
			}
		}
		JSONObject pkg = UtilHandler.update(store, req.param("version"));
		if (pkg != null) {
			data.put("pkg", pkg);
		}
		return Json.ok(data);
	}

	/** The user's record as UserInfo reads it, school and city names taken from the school. */
	JSONObject userInfo(JSONObject user) {
		JSONObject info = (JSONObject) store.expand(user);
		JSONObject school = store.school(info.getString("schoolid"));
		if (school != null) {
			info.put("schoolname", school.getString("schoolname"));
			info.put("school_name", school.getString("schoolname"));
			info.put("cityid", school.getIntValue("cityid"));
			info.put("cityname", school.getString("cityname"));
		}
		info.put("user_status", userStatus(user));
		info.put("sex", Store.sex(user));
		for (String icon : new String[] { "icon_s", "icon_m", "icon_b" }) {
			// a user with no avatar has empty ones
			info.putIfAbsent(icon, "");
		}
		return info;
	}

	/** The user's verify status; a user without one is not verified. */
	private JSONObject userStatus(JSONObject user) {
		JSONObject status = user.getJSONObject("user_status");
		if (status == null) {
			status = new JSONObject(true);
			status.put("verify_status", 2);
			status.put("beauty", 0);
		}
		return (JSONObject) store.expand(status);
	}
}
