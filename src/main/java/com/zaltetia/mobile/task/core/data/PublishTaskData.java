package com.zaltetia.mobile.task.core.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A topic to publish: text, picked image paths, the channel and optional subject, and where it was
 * written.
 */
public class PublishTaskData extends TaskData {
	private static final long serialVersionUID = 1L;

	public List<String> pathList = new ArrayList<String>();
	public String content;
	public String channelAttr;
	public String channelName;
	public String subjectId;
	public String latitude;
	public String longitude;
}
