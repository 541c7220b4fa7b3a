/*
 * Tracking URLs, read from the JSON keys "8" and "18" through fastjson field names.
 */
package com.zaltetia.mobile.biz.ads.res;

import com.alibaba.fastjson.annotation.JSONField;

public class EventTracking {
	@JSONField(name = "8" )
	public UrlData eight;
	@JSONField(name = "18")
	public UrlData eighteen;
}
