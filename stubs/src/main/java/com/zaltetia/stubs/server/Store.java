/*
 * Stand-in for the campus backend (plain test server, not the real service): the store it
 * answers from. It is filled from the JSON data file at start and from what the app sends: SMS
 * codes issued, sessions, push tokens, ad tracking hits. Kept in memory only.
 */
package com.zaltetia.stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class Store {

	/** Strings in the data file may hold this token; it reads as the server's base URL. */
	static final String BASE_TOKEN = "${base}";

	private final JSONObject data;
	private final String baseUrl;
	private final Random random = new Random();

	/** users of the data file (and later ones) by phone number */
	private final Map<String, JSONObject> usersByPhone = new LinkedHashMap<String, JSONObject>();
	/** the last SMS code issued to each phone */
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	/** live session id to the phone of its user; a user has one live session */
	private final Map<String, String> sessions = new HashMap<String, String>();
	/** push token by userid */
	private final Map<String, String> pushTokens = new HashMap<String, String>();
	/** the code each phone is to send upstream ("HB" + code), and what it sent to the gateway */
	private final Map<String, String> upstreamCodes = new HashMap<String, String>();
	private final Map<String, String> upstreamSms = new HashMap<String, String>();
	/** the last SMS code issued, to any phone */
	private String lastSmsCode;
	/** the phone each registration sign (given for a checked SMS code) was given for */
	private final Map<String, String> signs = new HashMap<String, String>();
	/** uploaded files by object key */
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	/** ad tracking hits by event ("8" shown, "18" clicked) */
	private final Map<String, Integer> trackHits = new HashMap<String, Integer>();

	Store(File dataFile, String baseUrl) {
		this.baseUrl = baseUrl;
		if (dataFile == null) {
			data = new JSONObject();
		} else {
			try {
				data = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		JSONArray users = data.getJSONArray("users");
		if (users != null) {
			for (int i = 0; i < users.size(); i++) {
				JSONObject user = users.getJSONObject(i);
				usersByPhone.put(user.getString("mobile"), user);
			}
		}
	}

	String baseUrl() {
		return baseUrl;
	}

	/** A copy of a top-level list of the data file, BASE_TOKEN expanded; empty when absent. */
	synchronized JSONArray list(String name) {
		JSONArray list = data.getJSONArray(name);
		JSONArray copy = list == null ? new JSONArray() : (JSONArray) expand(list);
		if ("topics".equals(name) || "movies".equals(name)) {
			// a topic (a movie too) shows its group's name and its author's avatar
			for (Object o : copy) {
				JSONObject topic = (JSONObject) o;
				topic.putIfAbsent("attr_name", groupName(topic.getString("attr")));
				topic.putIfAbsent("user_icon", icon(userById(topic.getString("user_id"))));
			}
		}
		return copy;
	}

	/** Puts the item first in a top-level list of the data file. */
	synchronized void prepend(String name, JSONObject item) {
		if (data.getJSONArray(name) == null) {
			data.put(name, new JSONArray());
		}
		data.getJSONArray(name).add(0, item);
	}

	/** Takes out of a top-level list of the data file the items whose key holds the value. */
	synchronized void remove(String name, String key, String value) {
		JSONArray list = data.getJSONArray(name);
		if (list != null) {
			list.removeIf(o -> value.equals(((JSONObject) o).getString(key)));
		}
	}

	/** Puts the fields on the items of a top-level list of the data file whose key holds the value. */
	synchronized void update(String name, String key, String value, JSONObject fields) {
		JSONArray list = data.getJSONArray(name);
		for (Object o : list == null ? new JSONArray() : list) {
			if (value.equals(((JSONObject) o).getString(key))) {
				((JSONObject) o).putAll(fields);
			}
		}
	}

	/** A copy of a top-level object of the data file, BASE_TOKEN expanded; null when absent. */
	synchronized JSONObject object(String name) {
		JSONObject object = data.getJSONObject(name);
		return object == null ? null : (JSONObject) expand(object);
	}

	/** The name of the group (data file "attrs") that a topic's attr names, or null. */
	synchronized String groupName(String attr) {
		JSONObject group = Json.find(list("attrs"), "attr", attr);
		return group == null ? null : group.getString("title");
	}

	/** True when the data file names the user among the moderators of the group (its "moderators"). */
	synchronized boolean isModerator(String attr, String userid) {
		JSONObject group = Json.find(list("attrs"), "attr", attr);
		return group != null && group.getJSONArray("moderators") != null && group.getJSONArray("moderators").contains(userid);
	}

	/** The text with BASE_TOKEN replaced by the base URL; null stays null. */
	String url(String text) {
		return text == null ? null : text.replace(BASE_TOKEN, baseUrl);
	}

	/** A deep copy of a JSON value with BASE_TOKEN replaced by the base URL. */
	Object expand(Object json) {
		return JSON.parse(JSON.toJSONString(json).replace(BASE_TOKEN, baseUrl));
	}

	synchronized JSONObject school(String schoolid) {
		for (Object o : list("schools")) {
			JSONObject school = (JSONObject) o;
			if (school.getString("schoolid").equals(schoolid)) {
				return school;
			}
		}
		return null;
	}

	/* ------------------------------------------------------------------ users and sessions */

	synchronized JSONObject user(String phone) {
		return usersByPhone.get(phone);
	}

	synchronized JSONObject userById(String userid) {
		for (JSONObject user : usersByPhone.values()) {
			if (userid.equals(user.getString("userid"))) {
				return user;
			}
		}
		return null;
	}

	synchronized List<JSONObject> users() {
		return new ArrayList<JSONObject>(usersByPhone.values());
	}

	/** The user signed up through the platform (QQ, WEIXIN, SINA) with the open id, or null. */
	synchronized JSONObject user(String platform, String openId) {
		for (JSONObject user : usersByPhone.values()) {
			if (platform.equals(user.getString("platform")) && openId.equals(user.getString("openid"))) {
				return user;
			}
		}
		return null;
	}

	synchronized boolean nicknameTaken(String nickname) {
		for (JSONObject user : usersByPhone.values()) {
			if (nickname.equals(user.getString("nickname"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds a user under its phone (a user of a sign-in platform has none: "platform:openid"
	 * stands for it) with the next free userid, and returns it.
	 */
	synchronized JSONObject addUser(JSONObject user) {
		int userid = 10000;
		for (JSONObject other : usersByPhone.values()) {
			userid = Math.max(userid, other.getIntValue("userid"));
		}
		user.put("userid", String.valueOf(userid + 1));
		user.put("user_id", String.valueOf(userid + 1));
		String key = user.getString("mobile");
		usersByPhone.put(key != null && !key.isEmpty() ? key : user.getString("platform") + ":" + user.getString("openid"), user);
		return user;
	}

	/** A user's sex as the app reads it, "f" or "m" (the store keeps "2" for a woman, "1" for a man). */
	static String sex(JSONObject user) {
		return user != null && "2".equals(user.getString("sex")) ? "f" : "m";
	}

	/** The user's small avatar, "" for none. */
	String icon(JSONObject user) {
		return user == null || user.getString("icon_s") == null ? "" : url(user.getString("icon_s"));
	}

	/** The name of the user's school, "" for none. */
	String schoolName(JSONObject user) {
		JSONObject school = user == null ? null : school(user.getString("schoolid"));
		return school == null ? "" : school.getString("schoolname");
	}

	/** The user now signs in with the new phone. */
	synchronized void changePhone(JSONObject user, String phone) {
		String oldKey = phoneKey(user);
		usersByPhone.values().remove(user);
		// the user's live session now reads the user under the new phone
		sessions.replaceAll((session, old) -> old.equals(oldKey) ? phone : old);
		user.put("mobile", phone);
		usersByPhone.put(phone, user);
	}

	synchronized JSONObject userBySession(String sessionId) {
		String phone = sessions.get(sessionId);
		return phone == null ? null : usersByPhone.get(phone);
	}

	synchronized boolean isLive(String sessionId) {
		return sessions.containsKey(sessionId);
	}

	/**
	 * Gives the user a new session id; the one it had expires. With newTid the user also gets a
	 * new tid (a fresh login); without it the tid stays (a re-login of the same device).
	 */
	synchronized String openSession(JSONObject user, boolean newTid) {
		String old = user.getString("session_id");
		if (old != null) {
			sessions.remove(old);
		}
		String sessionId = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sessionId, phoneKey(user));
		user.put("session_id", sessionId);
		if (newTid || user.getString("tid") == null) {
			user.put("tid", String.valueOf(100000 + random.nextInt(900000)));
		}
		return sessionId;
	}

	/** The key the user stands under in usersByPhone. */
	private String phoneKey(JSONObject user) {
		for (Map.Entry<String, JSONObject> entry : usersByPhone.entrySet()) {
			if (entry.getValue() == user) {
				return entry.getKey();
			}
		}
		return user.getString("mobile");
	}

	synchronized void closeSession(String sessionId) {
		String phone = sessions.remove(sessionId);
		if (phone != null) {
			usersByPhone.get(phone).remove("session_id");
		}
	}

	synchronized void savePushToken(String userid, String token) {
		pushTokens.put(userid, token);
	}

	/* ------------------------------------------------------------------ SMS codes */

	/** Issues a new 6-digit code for the phone, keeps it and prints it to the log. */
	synchronized String issueSmsCode(String phone) {
		String code = String.valueOf(100000 + random.nextInt(900000));
		smsCodes.put(phone, code);
		lastSmsCode = code;
		System.out.println("[CampusServer] SMS code for " + phone + ": " + code);
		return code;
	}

	synchronized String lastSmsCode() {
		return lastSmsCode;
	}

	synchronized String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	/** True when the code is the one issued to the phone; a matched code is used up. */
	synchronized boolean useSmsCode(String phone, String code) {
		String issued = smsCodes.get(phone);
		if (issued == null || !issued.equals(code)) {
			return false;
		}
		smsCodes.remove(phone);
		return true;
	}

	/** A new 4-digit code for the phone to send upstream. */
	synchronized String issueUpstreamCode(String phone) {
		String code = String.valueOf(1000 + random.nextInt(9000));
		upstreamCodes.put(phone, code);
		upstreamSms.remove(phone);
		return code;
	}

	/** An SMS that reached the gateway number from the phone. */
	synchronized void receiveUpstreamSms(String phone, String body) {
		System.out.println("[CampusServer] SMS from " + phone + ": " + body);
		upstreamSms.put(phone, body);
	}

	/** True when the phone has sent "HB" + the code it was given. */
	synchronized boolean upstreamVerified(String phone) {
		String code = upstreamCodes.get(phone);
		return code != null && ("HB" + code).equals(upstreamSms.get(phone));
	}

	/** A new registration sign for the phone whose SMS code was checked. */
	synchronized String issueSign(String phone) {
		String sign = UUID.randomUUID().toString().replace("-", "");
		signs.put(sign, phone);
		return sign;
	}

	/** True when the sign was given for the phone; a matched sign is used up. */
	synchronized boolean useSign(String sign, String phone) {
		if (!phone.equals(signs.get(sign))) {
			return false;
		}
		signs.remove(sign);
		return true;
	}

	/* ------------------------------------------------------------------ uploads */

	/** Keeps an uploaded file and returns its object key. */
	synchronized String upload(String folder, byte[] content) {
		String key = folder + "/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
		uploads.put(key, content);
		return key;
	}

	synchronized byte[] uploaded(String key) {
		return uploads.get(key);
	}

	/* ------------------------------------------------------------------ ad tracking */

	synchronized void track(String event) {
		Integer hits = trackHits.get(event);
		trackHits.put(event, hits == null ? 1 : hits + 1);
		System.out.println("[CampusServer] ad tracking event " + event);
	}

	synchronized int trackHits(String event) {
		Integer hits = trackHits.get(event);
		return hits == null ? 0 : hits;
	}
}
