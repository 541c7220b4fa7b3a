/*
 * Order detail response: base response fields plus the wrapped detail payload.
 */
package com.zaltetia.mobile.biz.act.res.order;

import com.zaltetia.mobile.model.res.BaseResModel;

/**
 * 订单详情
 */
public class OrderItemDetailRes extends BaseResModel {
	public OrderItemDetailData data;
}
