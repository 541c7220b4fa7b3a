/*
 * Wrapper that holds one order's detail under the response's data field.
 */
package com.zaltetia.mobile.biz.act.res.order;

public class OrderItemDetailData {
	public OrderItemDetail detail; 
}
