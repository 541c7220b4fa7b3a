/*
 * Stand-in for the campus backend (plain test server, not the real service): a user changing
 * their own record at /openapi/user/modify: nickname (ModifyNickName: not empty, not another
 * user's), intro (ModifyDesc), sex (CanModifySex, ModifySex: "f" or "m"), school (CanModifySchool,
 * ModifySchool: a school of the data file, once), avatar
 * (ModifyHeaderIcon: the key of a picture uploaded to /openapi/upload/icon) and phone
 * (ModifyBindPhone: with the SMS code issued to the new phone, which no other user has); the
 * same binding of a phone at /openapi/user/icode (PostBindMobile).
 */
package com.zaltetia.stubs.server;

import com.alibaba.fastjson.JSONObject;

class ModifyHandler {

	private final Store store;

	ModifyHandler(Store store) {
		this.store = store;
	}

	/**
	 * /openapi/user/icode: PostBindMobile binds a phone ("phone", with the SMS code issued to it
	 * in "sixcode") to the user, unless another user has it.
	 */
	JSONObject userIcode(Request req) {
		JSONObject user = store.userBySession(req.param("sessionid"));
		if (user == null || !"PostBindMobile".equals(req.act)) {
			return user == null ? Json.sessionExpired() : Json.unknownAct(req);
		}
		String phone = req.param("phone");
		JSONObject holder = store.user(phone);
		if (holder != null && holder != user) {
			return Json.error(Json.PHONE_TAKEN, "该手机号已被其他用户绑定");
		}
		if (!store.useSmsCode(phone, req.param("sixcode"))) {
			return Json.error(Json.WRONG_CODE, "验证码错误");
		}
		store.changePhone(user, phone);
		JSONObject data = new JSONObject(true);
		data.put("flag", 1);
		data.put("action", "");
		return Json.ok(data);
	}

	/** /openapi/user/modify */
	JSONObject userModify(Request req) {
		JSONObject user = store.userBySession(req.param("sessionid"));
		if (user == null) {
			return Json.sessionExpired();
		}
		switch (req.act) {
		case "ModifyNickName": {
			String nickname = req.param("nickname").trim();
			if (nickname.isEmpty()) {
				return Json.error(Json.MISSING_PARAM, "请输入昵称");
			}
			if (!nickname.equals(user.getString("nickname")) && store.nicknameTaken(nickname)) {
				return Json.error(Json.NICKNAME_TAKEN, "昵称已被使用");
			}
			user.put("nickname", nickname);
			user.put("user_name", nickname);
			return Json.ok(null);
		}
		case "ModifyDesc":
			user.put("desc", req.param("desc"));
			return Json.ok(null);
		case "CanModifySex":
			return Json.ok(null);
		case "CanModifySchool":
		case "ModifySchool": {
			// once per user, as the app tells the user; school: the id of a school of the data file
			if (user.getBooleanValue("school_modified")) {
				return Json.error(Json.ALREADY_DONE, "学校只能修改一次，你已经修改过了");
			}
			if ("ModifySchool".equals(req.act)) {
				JSONObject school = store.school(req.param("school"));
				if (school == null) {
					return Json.error(Json.MISSING_PARAM, "请选择学校");
				}
				user.put("schoolid", school.getString("schoolid"));
				user.put("school_modified", true);
			}
			return Json.ok(null);
		}
		case "ModifySex":
			if (!"f".equals(req.param("sex")) && !"m".equals(req.param("sex"))) {
				return Json.error(Json.MISSING_PARAM, "请选择性别");
			}
			user.put("sex", "f".equals(req.param("sex")) ? "2" : "1");
			return Json.ok(null);
		case "ModifyHeaderIcon": {
			if (store.uploaded(req.param("icon")) == null) {
				return Json.error(Json.MISSING_PARAM, "请选择头像");
			}
			user.put("icon_s", Store.BASE_TOKEN + "/object/" + req.param("icon"));
			user.put("icon_m", Store.BASE_TOKEN + "/object/" + req.param("icon"));
			JSONObject data = new JSONObject(true);
			data.put("icon_s", store.url(user.getString("icon_s")));
			data.put("icon_m", store.url(user.getString("icon_m")));
			data.put("icon_b", store.url(user.getString("icon_m")));
			return Json.ok(data);
		}
		case "ModifyBindPhone": {
			String phone = req.param("phone");
			if (store.user(phone) != null) {
				return Json.error(Json.PHONE_TAKEN, "该手机号已注册");
			}
			if (req.param("code").isEmpty() || !store.useSmsCode(phone, req.param("code"))) {
				return Json.error(Json.WRONG_CODE, "验证码错误");
			}
			store.changePhone(user, phone);
			// the screen shows the answer's message on success
			JSONObject done = Json.ok(null);
			done.put("errmsg", "手机号修改成功");
			return done;
		}
		default:
			return Json.unknownAct(req);
		}
	}
}
