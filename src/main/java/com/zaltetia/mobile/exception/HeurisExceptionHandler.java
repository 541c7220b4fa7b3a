package com.zaltetia.mobile.exception;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;

/**
 * 未捕获异常处理：把堆栈写入外部缓存目录的 zaltetia.log（CrashInfoActivity 显示它），
 * 提示并打开崩溃信息页，2 秒后交给原来的默认处理器。
 * 由 init(application) 安装。
 */
public class HeurisExceptionHandler implements UncaughtExceptionHandler {

	static Context context;

	private UncaughtExceptionHandler defaultHandler;

	private HeurisExceptionHandler() {
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	public static void init(Context app) {
		context = app.getApplicationContext();
		Thread.setDefaultUncaughtExceptionHandler(new HeurisExceptionHandler());
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveCrashInfo(ex);

		// Toast 和启动页面都需要有 Looper 的线程
		HandlerThread looperThread = new HandlerThread("crash-handler");
		looperThread.start();
		Handler handler = new Handler(looperThread.getLooper());
		handler.post(new ToastTask(this, "很抱歉，程序出现异常"));
		handler.post(new ShowCrashInfoTask(this));

		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * 覆盖写入，只保留最近一次的异常
	 */
	private void saveCrashInfo(Throwable ex) {
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			return;
		}
		StringWriter stack = new StringWriter();
		ex.printStackTrace(new PrintWriter(stack));
		FileWriter writer = null;
		try {
			writer = new FileWriter(new File(dir, "zaltetia.log"));
			writer.write(stack.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	static class ToastTask
		implements Runnable
	{

		final HeurisExceptionHandler handler;
		final String message;

		ToastTask(HeurisExceptionHandler handler, String message)
		{
			this.handler = handler;
			this.message = message;
		}

		public void run()
		{
			// Toast.makeText needs a thread with a Looper, so this must run on one.
			Toast.makeText(HeurisExceptionHandler.context, message, Toast.LENGTH_LONG).show();
		}
	}

	static class ShowCrashInfoTask
		implements Runnable
	{

		final HeurisExceptionHandler handler;

		ShowCrashInfoTask(HeurisExceptionHandler handler)
		{
			this.handler = handler;
		}

		public void run()
		{
			Intent intent = new Intent();
			// The crash screen is named by class string rather than class literal.
			intent.setClassName(HeurisExceptionHandler.context, "com.zaltetia.mobile.crash.CrashInfoActivity_");
			// The platform requires a new task when starting an activity from a non-Activity context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			HeurisExceptionHandler.context.startActivity(intent);
		}
	}
}
