/*
 * Response wrapping one page of the follow list in data.
 */
package com.zaltetia.mobile.model.res.attention;

import com.zaltetia.mobile.model.res.BaseResModel;

public class AttenttionListRes extends BaseResModel {
	
	public AttentionListData data;
}
