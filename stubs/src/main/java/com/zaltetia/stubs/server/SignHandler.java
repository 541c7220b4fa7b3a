/*
 * Stand-in for the campus backend (plain test server, not the real service): the daily sign-in
 * (acts UserSignCalendar and OpenClientSign of /openapi/user/util). The days a user signed are
 * kept on the user in the store; the reward of each day of a 7-day round comes from the data
 * file's "sign_taels". Every other act of the path goes to the next dispatcher.
 */
package com.zaltetia.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

class SignHandler {

	private static final int ROUND = 7;

	private final Store store;
	private final CampusServer.Dispatcher next;

	SignHandler(Store store, CampusServer.Dispatcher next) {
		this.store = store;
		this.next = next;
	}

	/** /openapi/user/util */
	JSONObject userUtil(Request req) {
		if (!"UserSignCalendar".equals(req.act) && !"OpenClientSign".equals(req.act)) {
			return next.handle(req);
		}
		JSONObject user = store.userBySession(req.param("sessionid"));
		if (user == null) {
			return Json.sessionExpired();
		}
		synchronized (store) {
			return "UserSignCalendar".equals(req.act) ? calendar(user) : sign(user);
		}
	}

	/** The round of 7 days that holds today, today's place in it and the rewards. */
	private JSONObject calendar(JSONObject user) {
		LocalDate today = LocalDate.now();
		boolean signed = signedDays(user).contains(today.toString());
		int index = dayInRound(user, today);
		JSONArray days = new JSONArray();
		for (int i = 0; i < ROUND; i++) {
			JSONObject day = new JSONObject(true);
			day.put("date", today.plusDays(i - index).format(DateTimeFormatter.ofPattern("MM-dd")));
			day.put("tael", tael(i));
			days.add(day);
		}
		JSONObject data = new JSONObject(true);
		data.put("issigned", signed ? "y" : "n");
		data.put("signcalendar", days);
		data.put("todayindex", index);
		data.put("todaynum", streak(user, signed ? today : today.minusDays(1)));
		data.put("todaytael", tael(signed ? index + 1 : index));
		return Json.ok(data);
	}

	/** Signs today once: the day's reward goes to the user's taels. */
	private JSONObject sign(JSONObject user) {
		LocalDate today = LocalDate.now();
		JSONArray signed = signedDays(user);
		if (signed.contains(today.toString())) {
			return Json.error(Json.ALREADY_DONE, "今天已经签到过了");
		}
		int index = dayInRound(user, today);
		signed.add(today.toString());
		user.put("signdays", signed);
		user.put("taelsum", user.getIntValue("taelsum") + tael(index));
		JSONObject reward = new JSONObject(true);
		reward.put("tael", tael(index));
		reward.put("next_tael", tael(index + 1));
		JSONObject data = new JSONObject(true);
		data.put("reward", reward);
		return Json.ok(data);
	}

	private static JSONArray signedDays(JSONObject user) {
		JSONArray days = user.getJSONArray("signdays");
		return days == null ? new JSONArray() : days;
	}

	/** Days signed in a row up to and including the day. */
	private static int streak(JSONObject user, LocalDate last) {
		JSONArray signed = signedDays(user);
		int days = 0;
		while (signed.contains(last.minusDays(days).toString())) {
			days++;
		}
		return days;
	}

	/** Today's place in the round: the days signed in a row before today, round after round. */
	private static int dayInRound(JSONObject user, LocalDate today) {
		return streak(user, today.minusDays(1)) % ROUND;
	}

	private int tael(int index) {
		JSONArray taels = store.list("sign_taels");
		return taels.isEmpty() ? 0 : taels.getIntValue(index % ROUND % taels.size());
	}
}
