package com.zaltetia.mobile.task;

import com.zaltetia.mobile.framework.application.CampusApplication;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks that outlive the screen that made them, one after another on a single background
 * thread.
 */
public class TaskManager {
	private static TaskManager instance;

	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	private TaskManager() {
	}

	public static synchronized TaskManager getInstance() {
		if (instance == null) {
			instance = new TaskManager();
		}
		return instance;
	}

	/**
	 * The task's data is taken now, on the caller's thread; it is sent later in the background.
	 */
	public void addOpTask(final PostTopicTask task) {
		task.collectData();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				task.execute(CampusApplication.getInstance());
			}
		});
	}
}
