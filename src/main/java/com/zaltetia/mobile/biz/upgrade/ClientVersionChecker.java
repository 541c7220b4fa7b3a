/*
 * Asks the server whether a newer app version exists and offers an upgrade dialog. checkUpdateApp
 * sends the current app version from a new background thread, then posts the response to the main
 * looper, where processCheckUpdateResult shows an alert through the current activity's
 * DialogHelper. The alert appears only when the response carries data.info. Its upgrade button
 * passes this checker and the response to UpgradeClickListener, and its cancel button has no
 * listener.
 */
package com.zaltetia.mobile.biz.upgrade;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zaltetia.mobile.base.ui.BaseActivity2;
import com.zaltetia.mobile.base.ui.DialogHelper;
import com.zaltetia.mobile.biz.login.LoginService;
import com.zaltetia.mobile.common.app.AppVersion;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.framework.application.CampusApplication;
import com.zaltetia.mobile.model.res.update.CheckVersionRes;

public class ClientVersionChecker {

	Context context;
	/**
	 * Bound to the main looper, so the dialog work posted from the worker thread runs on the UI
	 * thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	public ClientVersionChecker(Context context) {
		this.context = context;
	}
	
	public void checkUpdateApp() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				CheckVersionRes res;
				try {
					res = new LoginService(context).checkVesion(AppVersion
							.getVersion());
					final CheckVersionRes final_res = res;
					// show the result on the main thread
					handler.post(new Runnable() {

						@Override
						public void run() {
							processCheckUpdateResult(final_res);
						}
					});
				} catch (ServiceException e) {
					// On a service failure the stack trace is printed and no dialog is posted.
					e.printStackTrace();
				}
			}
		}).start();
	}

	public void processCheckUpdateResult(CheckVersionRes res) {
		DialogHelper dialogHelper = currentDialogHelper();
		// With no current activity there is nowhere to show the alert, so the result is dropped.
		if (dialogHelper == null) {
			return;
		}

		if (res != null && res.data != null && res.data.info != null) {
			dialogHelper.alert("检测到新版本:" + res.data.info.version,
					TextUtils.isEmpty(res.data.info.desc) ? "" : res.data.info.desc,
					"升级",
					new UpgradeClickListener(this, res),"取消", null,
					false);
		}
	}

	private DialogHelper currentDialogHelper() {
		BaseActivity2 currentActivity = (BaseActivity2) CampusApplication
				.getInstance().getCurrentActivity();
		return currentActivity != null ? currentActivity.getDialogHelper()
				: null;
	}
}
