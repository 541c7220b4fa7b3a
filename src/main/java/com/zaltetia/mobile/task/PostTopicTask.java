package com.zaltetia.mobile.task;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.zaltetia.mobile.biz.post.PostFileService;
import com.zaltetia.mobile.biz.topic.TopicService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.log.AppLogger;
import com.zaltetia.mobile.model.res.bbs.PostTopicRes;
import com.zaltetia.mobile.model.res.carmer.UploadImageOrVideoRes;
import com.zaltetia.mobile.net.FilePart;
import com.zaltetia.mobile.task.core.data.PublishTaskData;
import com.zaltetia.mobile.task.core.data.TaskDataCollector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Publishes a topic after its screen has closed: the images are uploaded first, then the topic is
 * posted with the key of the upload. Run by TaskManager on a background thread; the topic lists
 * hear the result through the local broadcast TOPIC_POST_RESULT.
 */
public class PostTopicTask {
	private static final String TAG = "PostTopicTask";

	public static final int STATUS_WAITING = 0;
	public static final int STATUS_SENDING = 1;
	public static final int STATUS_SUCCESS = 2;
	public static final int STATUS_FAILED = 3;

	private final String taskId = UUID.randomUUID().toString();
	private TaskDataCollector taskDataCollector;
	private PublishTaskData taskData;
	private int status = STATUS_WAITING;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskDataCollector(TaskDataCollector collector) {
		this.taskDataCollector = collector;
	}

	public PublishTaskData getTaskData() {
		return taskData;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Takes the data from the collector; called when the task is queued, while the screen's views
	 * still hold what was written.
	 */
	void collectData() {
		taskData = (PublishTaskData) taskDataCollector.getTaskData();
	}

	void execute(Context context) {
		status = STATUS_SENDING;
		String reason = null;
		try {
			String pictureKey = "";
			if (!taskData.pathList.isEmpty()) {
				List<FilePart> images = new ArrayList<FilePart>();
				StringBuilder heightWidths = new StringBuilder();
				for (int i = 0; i < taskData.pathList.size(); i++) {
					File file = new File(taskData.pathList.get(i));
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(file.getAbsolutePath(), options);
					if (heightWidths.length() > 0) {
						heightWidths.append(';');
					}
					heightWidths.append(options.outHeight).append(',').append(options.outWidth);
					images.add(new FilePart("pic" + i + ".jpg", "image/jpeg", file));
				}
				UploadImageOrVideoRes uploadRes = new PostFileService(context).postImageOrVideo(images, null,
						heightWidths.toString());
				if (uploadRes == null || uploadRes.errno != 0 || uploadRes.data == null) {
					status = STATUS_FAILED;
					reason = uploadRes != null ? uploadRes.errmsg : null;
					return;
				}
				pictureKey = uploadRes.data.object_key;
			}
			PostTopicRes res = new TopicService(context).newPostTopic(pictureKey, taskData.channelAttr,
					taskData.content, null, null, null, null, null, taskData.longitude, taskData.latitude);
			status = (res != null && res.errno == 0) ? STATUS_SUCCESS : STATUS_FAILED;
			if (status == STATUS_FAILED && res != null && !TextUtils.isEmpty(res.errmsg)) {
				reason = res.errmsg;
				AppLogger.w(TAG, "post topic failed: " + res.errmsg);
			}
		} catch (ServiceException e) {
			status = STATUS_FAILED;
			AppLogger.w(TAG, "post topic failed: " + e.getMessage());
		} finally {
			LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.zaltetia.campus.TOPIC_POST_RESULT")
					.putExtra("postSuccess", status == STATUS_SUCCESS).putExtra("postResultReason", reason));
		}
	}
}
