/*
 * One page of search hits; islast starts as "y" unless set.
 */
package com.zaltetia.mobile.biz.netdrama.res;

import java.util.List;

public class NetDramaSearchData {
	public List<NetDramaItem> topic_list;
	public int page;
	public String islast="y";
}
