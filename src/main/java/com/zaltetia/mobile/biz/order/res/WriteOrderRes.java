/*
 * Response model wrapping one WriteOrderData, returned by PersonSettingService.cardWriteOrder.
 */
package com.zaltetia.mobile.biz.order.res;

import com.zaltetia.mobile.model.res.BaseResModel;

public class WriteOrderRes extends BaseResModel {

	public WriteOrderData data;
}
