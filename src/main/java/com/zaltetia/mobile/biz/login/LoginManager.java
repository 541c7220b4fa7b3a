package com.zaltetia.mobile.biz.login;

import android.os.Handler;
import android.os.Looper;

import com.zaltetia.mobile.base.ui.ActivityCallbacks;
import com.zaltetia.mobile.framework.application.CampusApplication;

/**
 * session 失效后的重新登录。
 * reLogin 在后台线程调用：打开登录页（login_from = "from_timeout"）并等待，直到登录流程调用 releaseLock。
 * 同时失效的多个请求只打开一次登录页，一起等待同一个结果。
 */
public class LoginManager {

	private static LoginManager instance;

	private final Object lock = new Object();

	/** 正在等待登录结果 */
	private boolean waiting;

	private boolean loginSuccess;

	private LoginManager() {
	}

	public static synchronized LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	/**
	 * 不能在主线程调用
	 *
	 * @return 重新登录是否成功
	 */
	public boolean reLogin() {
		boolean openLogin = false;
		synchronized (lock) {
			if (!waiting) {
				waiting = true;
				openLogin = true;
			}
		}
		if (openLogin) {
			final ActivityCallbacks callbacks = (ActivityCallbacks) CampusApplication.getInstance().getCurrentActivity();
			new Handler(Looper.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					callbacks.toLogin("from_timeout");
				}
			});
		}
		synchronized (lock) {
			while (waiting) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
					return false;
				}
			}
			return loginSuccess;
		}
	}

	/**
	 * 登录结束（成功或取消）时调用，唤醒等待的 reLogin；没有等待时不做什么
	 */
	public void releaseLock(boolean success) {
		synchronized (lock) {
			if (waiting) {
				loginSuccess = success;
				waiting = false;
				lock.notifyAll();
			}
		}
	}
}
