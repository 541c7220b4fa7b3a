package com.zaltetia.mobile.task;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts how long an opened app has been observed. While an app is observed, an alarm sends
 * "com.zaltetia.MonitorApp" with its package name to MonitorTaskService once a minute; each
 * arrival adds one interval, and the task is finished after TASK_INTERVALS of them. The count
 * is kept after the observation stops, so the detail screen can read it when the user returns.
 */
public class MonitorManager {
	private static final String ACTION_MONITOR_APP = "com.zaltetia.MonitorApp";
	private static final long INTERVAL_MILLIS = 60 * 1000L;
	private static final int TASK_INTERVALS = 3;

	private static MonitorManager instance;

	private Context context;
	private Map<String, Integer> intervals = new HashMap<>();

	private MonitorManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized MonitorManager getInstance(Context context) {
		if (instance == null) {
			instance = new MonitorManager(context);
		}
		return instance;
	}

	/** Starts counting anew: a task's time is that of one uninterrupted use. */
	public synchronized void observeApp(String packageName) {
		intervals.put(packageName, 0);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + INTERVAL_MILLIS,
				INTERVAL_MILLIS, monitorIntent(packageName));
	}

	public synchronized void addOneInterval(String packageName) {
		Integer count = intervals.get(packageName);
		if (count != null) {
			intervals.put(packageName, count + 1);
		}
	}

	public synchronized boolean isTaskFinish(String packageName) {
		Integer count = intervals.get(packageName);
		return count != null && count >= TASK_INTERVALS;
	}

	/** Stops counting; the time counted so far stays readable through isTaskFinish. */
	public synchronized void stopMonitor(String packageName) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(monitorIntent(packageName));
	}

	private PendingIntent monitorIntent(String packageName) {
		Intent intent = new Intent(context, MonitorTaskService.class);
		intent.setAction(ACTION_MONITOR_APP);
		intent.putExtra("monitorAppName", packageName);
		int requestCode = packageName == null ? 0 : packageName.hashCode();
		return PendingIntent.getService(context, requestCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
