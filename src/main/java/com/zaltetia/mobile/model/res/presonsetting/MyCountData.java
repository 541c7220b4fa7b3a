package com.zaltetia.mobile.model.res.presonsetting;

/**
 * All counts are ints defaulting to 0, including total_tael_num, so none can hold a fractional
 * amount.
 */
public class MyCountData {
	public int total_task_num;//我的任务数
	public int total_order_num;//我的订单数
	public int total_attention;//我的关注
	public int add_activity;//我参加的活动
	public int total_tael_num;//我的现金
	public int total_topic;//我的话题
	public int like_topic;//我喜欢的话题
	public int collect_topic;//我收藏的话题
	public int like_activity;//我喜欢的活动
	public int total_attention_me;//关注我的
}
