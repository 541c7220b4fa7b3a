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
import java.util.HashMap;
import java.util.LinkedHashMap;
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
		return list == null ? new JSONArray() : (JSONArray) expand(list);
	}

	/** A copy of a top-level object of the data file, BASE_TOKEN expanded; null when absent. */
	synchronized JSONObject object(String name) {
		JSONObject object = data.getJSONObject(name);
		return object == null ? null : (JSONObject) expand(object);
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
		sessions.put(sessionId, user.getString("mobile"));
		user.put("session_id", sessionId);
		if (newTid || user.getString("tid") == null) {
			user.put("tid", String.valueOf(100000 + random.nextInt(900000)));
		}
		return sessionId;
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
		System.out.println("[CampusServer] SMS code for " + phone + ": " + code);
		return code;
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
