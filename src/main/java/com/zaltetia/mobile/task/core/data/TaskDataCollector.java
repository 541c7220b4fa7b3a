package com.zaltetia.mobile.task.core.data;

/**
 * Supplies a task's data when the task is queued, from the screen that created it.
 */
public abstract class TaskDataCollector {

	public abstract TaskData getTaskData();
}
