/*
 * Response model whose data field holds a single WelfareItem.
 */
package com.zaltetia.mobile.biz.walfare;

import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.hbcard.WelfareItem;

public class WelfareData extends BaseResModel{
	public WelfareItem data;
}
