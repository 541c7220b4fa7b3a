/*
 * Response wrapping the up and down rose topic lists in data.
 */
package com.zaltetia.mobile.model.res.bbs;

import com.zaltetia.mobile.model.res.BaseResModel;

public class GetRoseTopListRes extends BaseResModel {
	
	public RoseTopListData data;
	
}
