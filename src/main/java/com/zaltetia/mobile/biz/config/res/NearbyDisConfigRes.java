/*
 * Response of getNearbyDisConfig, whose data carries the configured nearby distance.
 */
package com.zaltetia.mobile.biz.config.res;

import com.zaltetia.mobile.model.res.BaseResModel;

public class NearbyDisConfigRes extends BaseResModel {
	public NearbyDisConfig data;
}
