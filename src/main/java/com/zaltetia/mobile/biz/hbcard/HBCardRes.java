/*
 * Response model that adds an HBCardData payload to BaseResModel.
 */
package com.zaltetia.mobile.biz.hbcard;

import com.zaltetia.mobile.model.res.BaseResModel;

public class HBCardRes extends BaseResModel {
	public HBCardData data;
}
