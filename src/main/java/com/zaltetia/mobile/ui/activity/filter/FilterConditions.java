package com.zaltetia.mobile.ui.activity.filter;

import java.io.Serializable;

/**
 * 活动筛选条件，由筛选页传给结果页
 */
public class FilterConditions implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 活动分类值 */
	public String category;
	/** 排序：hot、add、act */
	public String sort;
	public String time;
	/** 范围，本校时为学校 id */
	public String type;
	/** 结果页标题 */
	public String title;
	/** 额外的查询参数 */
	public String extraParam;
}
