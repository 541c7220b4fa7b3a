package com.zaltetia.mobile.biz.task;

/**
 * 任务截图：deleteFlag 为 1 时可删除（用户选的图片），为 0 是“添加”占位图
 */
public class TaskItem {

	public String imagePath;

	public int deleteFlag;
}
