/*
 * Base response model carrying the drama detail payload in data.
 */
package com.zaltetia.mobile.biz.netdrama.res;

import com.zaltetia.mobile.model.res.BaseResModel;

public class NetDramaDetailRes extends BaseResModel{
	public NetDramaDetailData data;

}
