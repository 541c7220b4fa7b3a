/*
 * Base response model carrying one page of drama search results.
 */
package com.zaltetia.mobile.biz.netdrama.res;

import com.zaltetia.mobile.model.res.BaseResModel;

public class NetDramaSearchRes extends BaseResModel {
	public NetDramaSearchData data;
}
