/*
 * One page of activities with paging flags, a count, banners, and two separate activity lists,
 * actlist and actinfo.
 */
package com.zaltetia.mobile.model.res.act;

import java.io.Serializable;
import java.util.List;

public class ActivityRes implements Serializable {
	
	private static final long serialVersionUID = -1542426402483464302L;
	
	public String page;
	public String islast;
	public List<ActInfo> actlist;
	public int act_count;
	public List<BannerItem> bannerlist;
	public List<ActInfo> actinfo;
	
}
