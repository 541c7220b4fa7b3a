package com.zaltetia.mobile.biz.task;

/**
 * 任务截图：type 为 1 是用户选的图片，为 0 是“添加”占位图
 */
public class PictureItem {

	public String path;

	public int type;
}
