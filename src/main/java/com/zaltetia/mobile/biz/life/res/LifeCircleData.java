/*
 * Life-circle index or list payload: categories, two banner lists, stores, news items, and paging
 * state as an int page plus a string islast.
 */
package com.zaltetia.mobile.biz.life.res;

import com.zaltetia.mobile.model.res.act.BannerItem;

import java.util.List;

public class LifeCircleData {

	public List<CategoryItem> category;
	public List<BannerItem> banner;
	public List<StoreInfo> list;
	public String islast;
	public List<BannerItem> actbanner;
	public List<StoreNews> news;
	public  int page;
}
