package com.zaltetia.mobile.task.core.data;

import java.io.Serializable;

/**
 * What a queued task sends: the id of its task and when its data was taken (seconds since the
 * epoch).
 */
public class TaskData implements Serializable {
	private static final long serialVersionUID = 1L;

	public String taskId;
	public long timestamp;
}
