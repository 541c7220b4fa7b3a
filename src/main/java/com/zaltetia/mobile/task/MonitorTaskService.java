package com.zaltetia.mobile.task;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.TextUtils;

public class MonitorTaskService extends Service {
	private ITaskMonitor.Stub taskBinder = new ITaskMonitor.Stub() {
		@Override
		public boolean isTaskFinished(String packageName) throws RemoteException {
			return monitorTask.isTaskFinished(packageName);
		}

		@Override
		public void clearTask(String packageName) throws RemoteException {
			monitorTask.stopMonitor(packageName);
			stopSelf();
		}

		@Override
		public void doTask(AppModel app, AppOpenListener callback) throws RemoteException {
			monitorTask.processTask(app, callback);
		}
	};
	private MonitorTaskImp monitorTask;

	public MonitorTaskService() {
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return taskBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		monitorTask = new MonitorTaskImp(this);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		handleIntent(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handleIntent(intent);

		return START_STICKY;
	}

	private void handleIntent(Intent intent) {
		if (intent == null)
			return;
		String action = intent.getAction();
		if (TextUtils.equals("com.zaltetia.MonitorApp", action)) {
			String packageName = intent.getStringExtra("monitorAppName");
			if (monitorTask.isTaskFinished(packageName)) {
				monitorTask.stopMonitor(packageName);
			} else {
				monitorTask.addMonitorInterval(packageName);
			}
		}
	}
}
