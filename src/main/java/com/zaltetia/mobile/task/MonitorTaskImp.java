package com.zaltetia.mobile.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import com.zaltetia.mobile.log.AppLogger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MonitorTaskImp {
	private static final String TAG = "MonitorTaskImp";
	private Context context;
	private Map<String, AppModel> taskMap = new HashMap<>();
	private Set<Long> downloadingIds = new HashSet<>();
	private DownloadReceiver downloadReceiver;
	private AppInstallReceiver installReceiver;
	private ApkInstaller installer;
	private AppOpenListener callback;
	private AppModel currentApp;

	public MonitorTaskImp() {
	}

	public MonitorTaskImp(Context context) {
		this.context = context;
		installer = new ApkInstaller(context);
	}

	public void processTask(final AppModel app, AppOpenListener callback) {
		this.callback = callback;
		this.currentApp = app;
		boolean isInstalled = PackageHelper.isAppInstalled(context, app.packageName);
		if (isInstalled) {
			PackageHelper.openApp(context, app.packageName);
			MonitorManager.getInstance(context).observeApp(app.packageName);
			try {
				this.callback.onAppOpened(app.packageName);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (taskMap.get(app.packageName) != null) {
			dispatchTask(taskMap.get(app.packageName));
		} else {
			dispatchTask(app);
			taskMap.put(app.packageName, app);
		}
	}

	public void addMonitorInterval(String appName) {
		MonitorManager.getInstance(context).addOneInterval(appName);
	}

	private void dispatchTask(final AppModel app) {
		switch (app.status) {
			case 0:
				boolean isZip = installer.installApp(app, this);
				if (!isZip) {
					downloadReceiver = new DownloadReceiver();
					context.registerReceiver(downloadReceiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
					postOnMainThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(context, app.appName+"已加入下载队列,稍后开始下载...",
									Toast.LENGTH_LONG).show();
						}
					});
					AppLogger.i(TAG, "regist a receiver for download a apk");
				} else {
					postOnMainThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(context, (currentApp != null ? currentApp.appName : "") + "已下载完成并通过安全验证,请放心使用",
									Toast.LENGTH_LONG).show();
						}
					});
				}
				break;
			case 1:
				PackageHelper.openApp(context, app.packageName);
				break;
			case 2:
				app.status = 2;
				break;
			case 3:
				app.status = 3;
				break;
		}
	}

	private void postOnMainThread(Runnable runnable) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(runnable);
	}

	public void addDownloadingId(long id) {
		downloadingIds.add(id);
	}

	public boolean isTaskFinished(String packageName) {
		return MonitorManager.getInstance(context).isTaskFinish(packageName);
	}

	public void stopMonitor(String packageName) {
		MonitorManager.getInstance(context).stopMonitor(packageName);
	}

	public class AppInstallReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null)
				return;
			if (intent.getData() == null)
				return;
			if (installReceiver == null)
				return;
			String packageName = intent.getData().getSchemeSpecificPart();
			if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_ADDED)) {
				Toast.makeText(context, "安装成功" + packageName, Toast.LENGTH_LONG).show();
				PackageHelper.openApp(context, packageName);
				MonitorManager.getInstance(context).observeApp(packageName);

				if (installReceiver != null) {
					MonitorTaskImp.this.context.unregisterReceiver(installReceiver);
					installReceiver = null;
				}
				AppLogger.i(TAG, "install a pak finish");
			} else if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_REMOVED)) {
				MonitorManager.getInstance(context).stopMonitor(packageName);
				Toast.makeText(context, "卸载成功" + packageName, Toast.LENGTH_LONG).show();
			} else if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_REPLACED)) {
				MonitorManager.getInstance(context).stopMonitor(packageName);
				Toast.makeText(context, "替换成功" + packageName, Toast.LENGTH_LONG).show();
			}
		}
	}

	class DownloadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			long compeletedDownloadId = intent.getLongExtra("extra_download_id", -1);
			AppLogger.i(TAG, "receive a broadcast for download apk finish! downloading list size = " + downloadingIds.size() + ""
					+ (downloadReceiver != null));
			if (downloadingIds.contains(compeletedDownloadId) && downloadReceiver != null) {

				if (installReceiver == null) {
					installReceiver = new AppInstallReceiver();
					IntentFilter filter = new IntentFilter();
					filter.addAction(Intent.ACTION_PACKAGE_ADDED);
					filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
					filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
					filter.addDataScheme("package");
					filter.setPriority(1000);
					MonitorTaskImp.this.context.registerReceiver(installReceiver, filter);
					AppLogger.i(TAG, "register a receiver for install apk");
				}
				MonitorTaskImp.this.context.unregisterReceiver(downloadReceiver);
				downloadReceiver = null;
				try {
					callback.onAppOpened("");
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				installer.queryAndInstallApk(compeletedDownloadId);
				Toast.makeText(MonitorTaskImp.this.context, (currentApp != null ? currentApp.appName : "") + "已下载完成并通过安全验证,请放心使用",
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
