/*
 * Stand-in for the campus backend (plain test server, not the real service): the identity checks
 * of /openapi/user/util: the student-card check (entry year, major, student number, photos), the
 * location check against the user's own school, the report of a school that was not found, and
 * the face photo check. Every other act of the path goes to the next dispatcher (GetVerifyStatus
 * is LoginHandler's).
 */
package com.zaltetia.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class AuthHandler {

	/** LocationVerify passes when the position is at most this far from the user's own school. */
	private static final double AT_SCHOOL_KM = 5;
	/** LocationVerify refused: the position is not at the user's school */
	private static final int NOT_AT_SCHOOL = 1020;
	/** LocationUser found no school near the position */
	private static final int NO_SCHOOL_NEAR = 1021;

	private final Store store;
	private final CampusServer.Dispatcher next;

	AuthHandler(Store store, CampusServer.Dispatcher next) {
		this.store = store;
		this.next = next;
	}

	/** /openapi/user/util */
	JSONObject userUtil(Request req) {
		switch (req.act) {
		case "StudentVerify":
		case "LocationUser":
		case "LocationVerify":
		case "LocationReporter":
		case "PostFaceAuthenticate":
		case "GetFaceAuthenticate":
			JSONObject user = store.userBySession(req.param("sessionid"));
			return user == null ? Json.sessionExpired() : handle(req, user);
		default:
			return next.handle(req);
		}
	}

	private JSONObject handle(Request req, JSONObject user) {
		switch (req.act) {
		case "StudentVerify":
			return studentVerify(req, user);
		case "LocationUser":
			return locationUser(req);
		case "LocationVerify":
			return locationVerify(req, user);
		case "LocationReporter":
			return locationReporter(req, user);
		case "PostFaceAuthenticate": {
			byte[] photo = req.files.get("pic");
			if (photo == null || photo.length == 0) {
				return Json.error(Json.MISSING_PARAM, "请拍摄一张照片");
			}
			user.put("face_photo", store.upload("face", photo));
			return Json.ok(null);
		}
		default:
			return faceStatus(user);
		}
	}

	/** Needs year, major, number and the first photo; the user's check is then pending (0). */
	private JSONObject studentVerify(Request req, JSONObject user) {
		String refused = req.param("year").isEmpty() ? "请选择入学年份"
				: req.param("major").trim().isEmpty() ? "请输入专业"
				: req.param("student_no").trim().isEmpty() ? "请输入学号"
				: !req.files.containsKey("photo1") ? "请拍摄学生证照片" : null;
		if (refused != null) {
			return Json.error(Json.MISSING_PARAM, refused);
		}
		JSONArray photos = new JSONArray();
		for (String part : new String[] { "photo1", "photo2" }) {
			if (req.files.containsKey(part)) {
				photos.add(store.upload("verify", req.files.get(part)));
			}
		}
		JSONObject card = new JSONObject(true);
		card.put("student_no", req.param("student_no").trim());
		card.put("photos", photos);
		user.put("student_card", card);
		setStatus(user, 0, req.param("year"), req.param("major").trim());
		return Json.ok(result(0, "认证资料已提交，我们会在3个工作日内审核"));
	}

	/** The schools near lat/lng, nearest first; refused when there is none. */
	private JSONObject locationUser(Request req) {
		JSONArray data = new JSONArray();
		for (JSONObject school : near(req)) {
			JSONObject item = new JSONObject(true);
			item.put("school_id", school.getString("schoolid"));
			item.put("school_name", school.getString("schoolname"));
			item.put("city", school.getString("cityname"));
			data.add(item);
		}
		return data.isEmpty() ? Json.error(NO_SCHOOL_NEAR, "附近没有找到学校") : Json.ok(data);
	}

	/** Passes (status 1) when lat/lng is within AT_SCHOOL_KM of the user's own school. */
	private JSONObject locationVerify(Request req, JSONObject user) {
		JSONObject school = store.school(user.getString("schoolid"));
		String lat = req.param("lat");
		String lng = req.param("lng");
		if (lat.isEmpty() || lng.isEmpty() || req.param("grade").isEmpty() || req.param("major").trim().isEmpty()) {
			JSONObject res = Json.error(Json.MISSING_PARAM, "请填写入学年份和专业");
			res.put("data", result(2, res.getString("errmsg")));
			return res;
		}
		if (school == null || !school.containsKey("lat") || RegistHandler.km(Double.parseDouble(lat), Double.parseDouble(lng),
				school.getDoubleValue("lat"), school.getDoubleValue("lng")) > AT_SCHOOL_KM) {
			String msg = "你不在" + (school == null ? "所在学校" : school.getString("schoolname")) + "校园内，请用学生证认证";
			JSONObject res = Json.error(NOT_AT_SCHOOL, msg);
			res.put("data", result(2, msg));
			return res;
		}
		setStatus(user, 1, req.param("grade"), req.param("major").trim());
		return Json.ok(result(1, "认证成功：" + school.getString("schoolname")));
	}

	/** Keeps the reported school and position; the user's check is then pending (0). */
	private JSONObject locationReporter(Request req, JSONObject user) {
		if (req.param("school_name").trim().isEmpty()) {
			return Json.error(Json.MISSING_PARAM, "请输入学校名称");
		}
		JSONObject report = new JSONObject(true);
		for (String name : new String[] { "lat", "lng", "school_name" }) {
			report.put(name, req.param(name).trim());
		}
		user.put("school_report", report);
		setStatus(user, 0, req.param("grade"), req.param("major").trim());
		JSONObject res = Json.ok(null);
		res.put("errmsg", "我们会尽快收录" + report.getString("school_name"));
		return res;
	}

	/** status 1 when the user is judged so (beauty 1), 0 while a face photo waits, else 2. */
	private JSONObject faceStatus(JSONObject user) {
		JSONObject status = user.getJSONObject("user_status");
		int face = status != null && status.getIntValue("beauty") == 1 ? 1 : user.containsKey("face_photo") ? 0 : 2;
		JSONObject data = new JSONObject(true);
		data.put("status", face);
		data.put("msg", face == 1 ? "" : face == 0 ? "头像认证审核中" : "请先进行头像认证");
		data.put("btn", face == 2 ? "去认证" : "");
		return Json.ok(data);
	}

	private static JSONObject result(int id, String msg) {
		JSONObject data = new JSONObject(true);
		data.put("id", id);
		data.put("msg", msg);
		return data;
	}

	private List<JSONObject> near(Request req) {
		try {
			return RegistHandler.nearbySchools(store, Double.parseDouble(req.param("lat")), Double.parseDouble(req.param("lng")));
		} catch (NumberFormatException e) {
			return new ArrayList<JSONObject>();
		}
	}

	/** The user's verify status, grade and major; the rest of the status (beauty) stays. */
	private static void setStatus(JSONObject user, int verifyStatus, String grade, String major) {
		JSONObject status = user.getJSONObject("user_status");
		if (status == null) {
			status = new JSONObject(true);
			user.put("user_status", status);
		}
		status.put("verify_status", verifyStatus);
		status.put("grade", grade);
		status.put("major", major);
	}
}
