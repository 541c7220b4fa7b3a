/*
 * Stand-in for the campus backend (plain test server, not the real service): registration with
 * an SMS code, sign-up and sign-in through QQ/WeChat/Weibo, nearby schools and the avatar upload
 * (acts of /openapi/user/login and /openapi/user/util, /openapi/school/index,
 * /openapi/upload/icon; uploaded files are read back at /object/KEY). Every other act of the
 * user paths goes to LoginHandler.
 */
package com.zaltetia.stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class RegistHandler {

	/** The screens that register or change a phone send this as isforcefully: a taken phone gets no code. */
	private static final String SMS_FOR_NEW_PHONE = "1";
	/** The number a phone sends its upstream verification SMS to. */
	static final String SMS_GATEWAY = "1069000088";
	/** Schools further away than this are not nearby. */
	private static final double NEARBY_KM = 50;

	private final Store store;
	private final LoginHandler login;

	RegistHandler(Store store, LoginHandler login) {
		this.store = store;
		this.login = login;
	}

	/** /openapi/user/login */
	JSONObject userLogin(Request req) {
		switch (req.act) {
		case "NewUserReg":
			return newUser(req);
		case "OtherUserReg":
			return otherUser(req);
		case "OtherLogin":
			return otherLogin(req);
		default:
			return login.userLogin(req);
		}
	}

	/** /openapi/user/util */
	JSONObject userUtil(Request req) {
		switch (req.act) {
		case "SendPhoneSMSReq":
			if (SMS_FOR_NEW_PHONE.equals(req.param("isforcefully")) && store.user(req.param("phonenum")) != null) {
				return Json.error(Json.PHONE_TAKEN, "该手机号已注册");
			}
			return login.userUtil(req);
		case "CheckSMSCode":
			return checkSmsCode(store, req.param("bindphone"), req.param("smscode"));
		case "GetRandomCode": {
			JSONObject data = new JSONObject(true);
			data.put("randcode", store.issueUpstreamCode(req.param("bindphone")));
			data.put("targetnum", SMS_GATEWAY);
			return Json.ok(data);
		}
		case "RequestVerifyRst": {
			// status 1 with a registration sign once the phone's SMS has arrived, else 0
			String phone = req.param("bindphone");
			JSONObject data = new JSONObject(true);
			boolean verified = store.upstreamVerified(phone);
			data.put("status", verified ? 1 : 0);
			if (verified) {
				data.put("sign", store.issueSign(phone));
			}
			return Json.ok(data);
		}
		case "VerificationNickname":
			return checkNickname(req.param("nickname"));
		default:
			return login.userUtil(req);
		}
	}

	/** A right code (used up) gives the sign that registering the phone needs (shared with VipCardHandler). */
	static JSONObject checkSmsCode(Store store, String phone, String code) {
		if (code.isEmpty() || !store.useSmsCode(phone, code)) {
			return Json.error(Json.WRONG_CODE, "验证码错误");
		}
		JSONObject data = new JSONObject(true);
		data.put("sign", store.issueSign(phone));
		return Json.ok(data);
	}

	/** /openapi/school/index: the schools of the data file nearest first, those within NEARBY_KM. */
	JSONObject schoolIndex(Request req) {
		if (!"QueryNearbySchool".equals(req.act)) {
			return Json.unknownAct(req);
		}
		return Json.ok(nearbyItems(store, Double.parseDouble(req.param("latitude")), Double.parseDouble(req.param("longitude"))));
	}

	/** The nearby schools with school_id, school_name and city, as both programs read them (shared with VipCardHandler). */
	static JSONArray nearbyItems(Store store, double lat, double lng) {
		JSONArray data = new JSONArray();
		for (JSONObject school : nearbySchools(store, lat, lng)) {
			JSONObject item = new JSONObject(true);
			item.put("school_id", school.getString("schoolid"));
			item.put("school_name", school.getString("schoolname"));
			item.put("city", school.getString("cityname"));
			data.add(item);
		}
		return data;
	}

	/** /openapi/upload/icon: keeps the picture and answers its object key. */
	JSONObject uploadIcon(Request req) {
		byte[] image = req.files.get("images");
		if (!"PostIcon".equals(req.act)) {
			return Json.unknownAct(req);
		}
		if (image == null || image.length == 0) {
			return Json.error(Json.MISSING_PARAM, "请选择头像");
		}
		JSONObject data = new JSONObject(true);
		data.put("object_key", store.upload("icon", image));
		return Json.ok(data);
	}

	/** Needs the sign that CheckSMSCode gave for this phone. */
	private JSONObject newUser(Request req) {
		String phone = req.param("mobile");
		if (!store.useSign(req.param("sign"), phone)) {
			return Json.error(Json.WRONG_CODE, "手机验证已失效，请重新验证");
		}
		if (store.user(phone) != null) {
			return Json.error(Json.PHONE_TAKEN, "该手机号已注册");
		}
		JSONObject refused = checkNickname(req.param("nickname"));
		if (refused.getIntValue("errno") != Json.OK) {
			return refused;
		}
		JSONObject user = newUser(req, phone);
		return Json.ok(login.userInfo(user));
	}

	private JSONObject otherUser(Request req) {
		String platform = req.param("platform");
		String openId = req.param("openid");
		if (platform.isEmpty() || openId.isEmpty()) {
			return Json.error(Json.MISSING_PARAM, "授权信息不完整");
		}
		if (store.user(platform, openId) != null) {
			return Json.error(Json.PHONE_TAKEN, "该账号已注册");
		}
		JSONObject refused = checkNickname(req.param("nickname"));
		if (refused.getIntValue("errno") != Json.OK) {
			return refused;
		}
		JSONObject user = newUser(req, "");
		user.put("platform", platform);
		user.put("openid", openId);
		return Json.ok(login.userInfo(user));
	}

	/** The registered user of the platform account with a new session, else isregitster "0". */
	private JSONObject otherLogin(Request req) {
		JSONObject info = JSON.parseObject(req.param("logininfo"));
		JSONObject data = new JSONObject(true);
		JSONObject user = info == null ? null : store.user(info.getString("platform"), info.getString("openId"));
		data.put("isregitster", user == null ? "0" : "1");
		if (user != null) {
			store.openSession(user, true);
			data.put("userinfo", login.userInfo(user));
		}
		return Json.ok(data);
	}

	/** A new user from the request's school, nickname, sex and avatar, with a live session. */
	private JSONObject newUser(Request req, String phone) {
		String nickname = req.param("nickname");
		JSONObject user = new JSONObject(true);
		user.put("mobile", phone);
		user.put("nickname", nickname);
		user.put("user_name", nickname);
		user.put("sex", "f".equals(req.param("sex")) ? "2" : "1");
		user.put("schoolid", req.param("schoolid"));
		user.put("default_filter", req.param("schoolid"));
		String avatar = req.param("avatar");
		if (!avatar.isEmpty()) {
			String url = avatar.startsWith("http") ? avatar : Store.BASE_TOKEN + "/object/" + avatar;
			user.put("icon_s", url);
			user.put("icon_m", url);
			user.put("icon_b", url);
		}
		user.put("taelsum", 0);
		store.addUser(user);
		store.openSession(user, true);
		return user;
	}

	private JSONObject checkNickname(String nickname) {
		if (nickname.trim().isEmpty()) {
			return Json.error(Json.MISSING_PARAM, "请输入昵称");
		}
		if (store.nicknameTaken(nickname)) {
			return Json.error(Json.NICKNAME_TAKEN, "昵称已被使用");
		}
		return Json.ok(null);
	}

	/** The schools of the data file within NEARBY_KM of the position, nearest first (shared with AuthHandler). */
	static List<JSONObject> nearbySchools(Store store, double lat, double lng) {
		List<JSONObject> near = new ArrayList<JSONObject>();
		for (Object o : store.list("schools")) {
			JSONObject school = (JSONObject) o;
			if (school.containsKey("lat")
					&& km(lat, lng, school.getDoubleValue("lat"), school.getDoubleValue("lng")) <= NEARBY_KM) {
				near.add(school);
			}
		}
		near.sort(Comparator.comparingDouble(s -> km(lat, lng, s.getDoubleValue("lat"), s.getDoubleValue("lng"))));
		return near;
	}

	/** Great-circle distance in km (shared with AuthHandler). */
	static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}
}
