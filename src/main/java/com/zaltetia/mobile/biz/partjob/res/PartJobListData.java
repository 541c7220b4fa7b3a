/*
 * Paged part-time job listing holding banners, job entries, an islast string and the page number.
 */
package com.zaltetia.mobile.biz.partjob.res;

import com.zaltetia.mobile.model.res.act.BannerItem;

import java.util.ArrayList;
import java.util.List;

public class PartJobListData {
	/**
	 * Starts as an empty list, whereas list has no initializer and stays null until assigned.
	 */
	public List<BannerItem> banner = new ArrayList<BannerItem>(); 
	public List<PartJobItem> list;
	public String islast;//是否为最后一页
	public int page;
}
