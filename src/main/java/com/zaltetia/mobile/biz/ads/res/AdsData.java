/*
 * Ad payload: the list of returned ads and the request id.
 */
package com.zaltetia.mobile.biz.ads.res;

import java.util.List;

public class AdsData {
	public List<Ads> ads;
	public String requestId;
}
