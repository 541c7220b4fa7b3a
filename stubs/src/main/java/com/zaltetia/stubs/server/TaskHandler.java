/*
 * Stand-in for the campus backend (plain test server, not the real service): the money tasks at
 * /openapi/order/packet. All tasks (GetTaskList, data file key "tasks"), the tasks the user started
 * (GetPacketList), a task's detail (GetTaskMoneyDetail) and starting one (GetBeginMyTask), with
 * the user's status on each (1 not started, 2 started, 3 submitted for review, 4 done). Proof of a
 * task (PostSubmitTask: text, pictures or both as its issubmit asks). An app task starts when the
 * app reports that the user opened the other app (NotifyTaskBegin) and is done when it reports
 * the time of use (FinishMyTask); these two carry their taskid encrypted with a key from the
 * session's sign (CreateEncrypt at /openapi/util/encrpt): AES/ECB/PKCS5Padding, the key's UTF-8
 * bytes padded with zeros to 16, the result in Base64. Kept in memory.
 */
package com.zaltetia.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class TaskHandler {

	static final int NOT_STARTED = 1;
	static final int STARTED = 2;
	static final int IN_REVIEW = 3;
	static final int DONE = 4;

	private final Store store;
	private final JSONArray tasks;
	/** per userid: the status of each task the user started, by taskid, in the order started */
	private final Map<String, Map<String, Integer>> statuses = new HashMap<String, Map<String, Integer>>();
	/** per session: the sign its encrypted requests use */
	private final Map<String, String> signs = new HashMap<String, String>();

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
		case "GetBeginMyTask":
		case "PostSubmitTask":
		case "NotifyTaskBegin":
		case "FinishMyTask": {
			String taskid = req.param("taskid");
			if (req.act.endsWith("TaskBegin") || req.act.startsWith("Finish")) {
				JSONObject message = decrypt(req.param("encymsg"), signs.get(req.param("sessionid")));
				if (message == null) {
					return Json.error(Json.WRONG_CODE, "签名错误");
				}
				taskid = message.getString("taskid");
			}
			JSONObject task = Json.find(tasks, "taskid", taskid);
			if (task == null) {
				return Json.error(CommentHandler.NOT_FOUND, "任务不存在");
			}
			Integer status = mine.get(task.getString("taskid"));
			boolean submit = "PostSubmitTask".equals(req.act);
			if (submit || "FinishMyTask".equals(req.act)) {
				if (status == null || status != STARTED) {
					return Json.error(Json.ALREADY_DONE, status == null ? "请先开始任务" : "任务已提交");
				}
				// issubmit: 1 text, 2 pictures, 3 both
				int asks = task.getIntValue("issubmit");
				if (submit && asks % 2 == 1 && req.param("content").trim().isEmpty()) {
					return Json.error(Json.MISSING_PARAM, "请填写任务文字");
				}
				if (submit && asks >= 2 && req.files.isEmpty()) {
					return Json.error(Json.MISSING_PARAM, "请上传任务截图");
				}
				mine.put(task.getString("taskid"), submit ? IN_REVIEW : DONE);
			} else if ("NotifyTaskBegin".equals(req.act) && status != null) {
				// the app was opened again: the task goes on
			} else if (!"GetTaskMoneyDetail".equals(req.act)) {
				if (status != null) {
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

	/** /openapi/util/encrpt: CreateEncrypt gives the session a sign for its encrypted requests. */
	synchronized JSONObject sign(Request req) {
		if (store.userBySession(req.param("sessionid")) == null) {
			return Json.sessionExpired();
		}
		String sign = signs.computeIfAbsent(req.param("sessionid"), s -> UUID.randomUUID().toString().replace("-", "").substring(0, 16));
		JSONObject data = new JSONObject(true);
		data.put("sign", sign);
		return Json.ok(data);
	}

	/** The JSON that the app encrypted with the sign, or null when it does not decrypt. */
	private static JSONObject decrypt(String message, String sign) {
		try {
			byte[] key = Arrays.copyOf(sign.getBytes(StandardCharsets.UTF_8), 16);
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
			return JSONObject.parseObject(new String(cipher.doFinal(Base64.getDecoder().decode(message)), StandardCharsets.UTF_8));
		} catch (Exception notFromThisSign) {
			return null;
		}
	}

	private static JSONObject shown(JSONObject task, Map<String, Integer> mine) {
		JSONObject shown = (JSONObject) task.clone();
		shown.put("status", mine.getOrDefault(task.getString("taskid"), NOT_STARTED));
		return shown;
	}
}
