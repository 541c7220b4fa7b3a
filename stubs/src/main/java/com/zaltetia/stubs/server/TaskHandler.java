/*
 * Stand-in for the campus backend (plain test server, not the real service): the money tasks at
 * /openapi/order/packet. All tasks (GetTaskList, data file key "tasks"), the tasks the user started
 * (GetPacketList), a task's detail (GetTaskMoneyDetail) and starting one (GetBeginMyTask), with
 * the user's status on each (1 not started, 2 started). Kept in memory.
 */
package com.zaltetia.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

class TaskHandler {

	static final int NOT_STARTED = 1;
	static final int STARTED = 2;

	private final Store store;
	private final JSONArray tasks;
	/** per userid: the status of each task the user started, by taskid, in the order started */
	private final Map<String, Map<String, Integer>> statuses = new HashMap<String, Map<String, Integer>>();

	TaskHandler(Store store) {
		this.store = store;
		this.tasks = store.list("tasks");
	}

	/** /openapi/order/packet */
	synchronized JSONObject packet(Request req) {
		JSONObject user = store.userBySession(req.param("sessionid"));
		if (user == null) {
			return Json.sessionExpired();
		}
		Map<String, Integer> mine = statuses.computeIfAbsent(user.getString("userid"), id -> new LinkedHashMap<String, Integer>());
		switch (req.act) {
		case "GetTaskList":
		case "GetPacketList": {
			JSONArray list = new JSONArray();
			for (Object o : tasks) {
				JSONObject task = (JSONObject) o;
				if ("GetTaskList".equals(req.act) || mine.containsKey(task.getString("taskid"))) {
					list.add(shown(task, mine));
				}
			}
			int page = req.intParam("page", 1);
			JSONObject data = new JSONObject(true);
			data.put("page", Math.max(page, 1));
			data.put("total", list.size());
			data.put("islast", Json.islast(list, page));
			data.put("list", Json.page(list, page));
			return Json.ok(data);
		}
		case "GetTaskMoneyDetail":
		case "GetBeginMyTask": {
			JSONObject task = Json.find(tasks, "taskid", req.param("taskid"));
			if (task == null) {
				return Json.error(CommentHandler.NOT_FOUND, "任务不存在");
			}
			if ("GetBeginMyTask".equals(req.act)) {
				if (mine.containsKey(task.getString("taskid"))) {
					return Json.error(Json.ALREADY_DONE, "你已经开始这个任务了");
				}
				if (task.getIntValue("user_residue") <= 0) {
					return Json.error(Json.ALREADY_DONE, "任务名额已满");
				}
				task.put("user_residue", task.getIntValue("user_residue") - 1);
				mine.put(task.getString("taskid"), STARTED);
			}
			JSONObject data = new JSONObject(true);
			data.put("detail", shown(task, mine));
			return Json.ok(data);
		}
		default:
			return Json.unknownAct(req);
		}
	}

	private static JSONObject shown(JSONObject task, Map<String, Integer> mine) {
		JSONObject shown = (JSONObject) task.clone();
		shown.put("status", mine.getOrDefault(task.getString("taskid"), NOT_STARTED));
		return shown;
	}
}
