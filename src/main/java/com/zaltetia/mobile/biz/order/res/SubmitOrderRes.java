/*
 * Response model carrying one SubmitOrderData as its data payload.
 */
package com.zaltetia.mobile.biz.order.res;

import com.zaltetia.mobile.model.res.BaseResModel;

public class SubmitOrderRes extends BaseResModel {
	public SubmitOrderData data;
}
