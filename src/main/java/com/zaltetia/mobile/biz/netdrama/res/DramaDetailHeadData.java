package com.zaltetia.mobile.biz.netdrama.res;

/**
 * Detail header for one drama; it extends NetDramaItem, so it also carries the list-level id,
 * name, topic_pic and rosenum.
 */
public class DramaDetailHeadData extends NetDramaItem {
	public String movie_intro; // 简介内容
	public String director; // 导演
	public String star; // 主演
	public String rose; // 玫瑰值
	public boolean is_bm; // 是否报名
	public String isSubscribe;
	public String titlepic; // 网剧封面
	public String country; // 制片地
	public String movie_tags; // 标签
	public String tags_str;
	/**
	 * This field hides NetDramaItem.schedule; code holding the object as NetDramaItem reads the
	 * inherited field, not this one.
	 */
	public String schedule; // 进度
	public String islike;
}
