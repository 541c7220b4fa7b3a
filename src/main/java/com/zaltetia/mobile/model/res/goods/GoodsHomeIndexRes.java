/*
 * BaseResModel subclass whose data field carries a GoodsHomeIndexData payload.
 */
package com.zaltetia.mobile.model.res.goods;

import com.zaltetia.mobile.model.res.BaseResModel;

public class GoodsHomeIndexRes extends BaseResModel{
	public GoodsHomeIndexData data;
}
