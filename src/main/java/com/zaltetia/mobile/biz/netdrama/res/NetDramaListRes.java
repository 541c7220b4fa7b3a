/*
 * Base response model whose data field holds one drama list page.
 */
package com.zaltetia.mobile.biz.netdrama.res;

import com.zaltetia.mobile.model.res.BaseResModel;

public class NetDramaListRes extends BaseResModel {
	public DramaListData data;
}
