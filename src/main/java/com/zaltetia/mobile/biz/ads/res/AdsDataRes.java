/*
 * Ad response: base response fields plus the ad payload.
 */
package com.zaltetia.mobile.biz.ads.res;

import com.zaltetia.mobile.model.res.BaseResModel;

public class AdsDataRes extends BaseResModel {
	public AdsData data;
}
