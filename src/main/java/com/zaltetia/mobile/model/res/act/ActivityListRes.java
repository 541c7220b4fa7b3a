/*
 * Response carrying one page of activities in data, plus the header fields.
 */
package com.zaltetia.mobile.model.res.act;

import com.zaltetia.mobile.model.res.BaseResModel;

public class ActivityListRes extends BaseResModel {

	public ActivityRes data;
	
}
