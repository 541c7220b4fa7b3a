/*
 * Holds one page of drama list data: topic and subscribed lists, banners, page number and the
 * islast flag.
 */
package com.zaltetia.mobile.biz.netdrama.res;

import com.zaltetia.mobile.model.res.act.BannerItem;

import java.util.List;

public class DramaListData{
	public List<NetDramaItem> topic_list;
	public List<NetDramaItem> subscribe_list;
	public List<BannerItem> banner_list;
	public int page;
	public String  islast;
}
