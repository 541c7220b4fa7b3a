/*
 * Board configuration: the list of TabItem boards plus a list of banner items.
 */
package com.zaltetia.mobile.biz.config.res;

import com.zaltetia.mobile.model.res.act.BannerItem;

import java.util.List;

public class TabConfigData {
	public List<TabItem> attrlist;
	public List<BannerItem> bannerlist;
}
