/*
 * Asks the server on a background thread for the newest client version and, back on the main
 * thread, shows an upgrade dialog on whichever activity is current. Choosing the upgrade button
 * starts an APK download. The worker thread makes the service call, then posts the result through
 * a main-looper Handler so the dialog code runs on the UI thread. The dialog belongs to the
 * foreground activity taken from the application; the stored context is used only for the service
 * call and the download.
 */
package com.zaltetia.mobile.upgrade;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.zaltetia.mobile.base.ui.ActivityCallbacks;
import com.zaltetia.mobile.base.ui.DialogHelper;
import com.zaltetia.mobile.biz.login.LoginService;
import com.zaltetia.mobile.common.device.DeviceInfo;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.download.ApkDownloadTask;
import com.zaltetia.mobile.framework.application.CampusApplication;
import com.zaltetia.mobile.login.update.ApkUpdateCallback;
import com.zaltetia.mobile.model.res.update.CheckVersionRes;

/**
 * 版本检查
 */
public class ClientVersionChecker {
	private Context context;
	/**
	 * Bound to the main looper so results from the worker thread can touch views.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public ClientVersionChecker(Context context) {
		this.context = context;
	}

	/**
	 * 执行版本检查操作
	 */
	public void checkUpdateApp() {
		// The network call runs off the main thread; each call starts a new thread, so repeated
		// calls run side by side.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// Sends the installed version from DeviceInfo; the result is final so the
					// posted Runnable can capture it.
					final CheckVersionRes checkVersionRes = new LoginService(context).checkVesion(DeviceInfo.getVersion());
					mainHandler.post(new Runnable() {
						
						@Override
						public void run() {
							processCheckUpdateResult(checkVersionRes);
						}
					});
				} catch (ServiceException e) {
					// On a service failure only the stack trace is printed and no dialog appears.
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * 检查更新
	 * @param versionRes
	 */
	public void processCheckUpdateResult(final CheckVersionRes versionRes) {
		DialogHelper dialogHelper = getCurrentDialogHelper();
		// No current activity, or any missing level of the response, ends silently without a
		// dialog.
		if (dialogHelper == null || versionRes == null || versionRes.data == null || versionRes.data.info == null) {
			return;
		}
		
		// The title shows the reported version, the message falls back to an empty string when
		// desc is empty, and the cancel button has no listener.
		dialogHelper.alert("检测到新版本:" + versionRes.data.info.version, TextUtils.isEmpty(versionRes.data.info.desc) ? "" : versionRes.data.info.desc, "升级", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The download task gets the application context so it holds no activity, while
				// the callback gets the checker's context.
				new ApkDownloadTask(context.getApplicationContext(), new ApkUpdateCallback(context)).execute(versionRes.data.info.download, "black-white-campus.apk");
			}
		},"取消",null,false);
	}
	
	private DialogHelper getCurrentDialogHelper() {
		Activity currentActivity = CampusApplication.getInstance().getCurrentActivity();
		DialogHelper dialogHelper = null;
		if (currentActivity != null) {
			// The current activity must implement ActivityCallbacks, or this cast throws
			// ClassCastException.
			ActivityCallbacks activityCallbacks = (ActivityCallbacks) currentActivity;
			dialogHelper = activityCallbacks.getDialogHelper();
		}
		return dialogHelper;
	}
}
