/*
 * Response model whose payload is a list of OrderIntervalDetail entries.
 */
package com.zaltetia.mobile.biz.order.res;

import com.zaltetia.mobile.model.res.BaseResModel;

import java.util.List;

public class OrderIntervalData extends BaseResModel{
	public List<OrderIntervalDetail> data;
}
