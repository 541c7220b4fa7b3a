/*
 * Holds the list of tracking URLs for one event key.
 */
package com.zaltetia.mobile.biz.ads.res;

import java.util.List;

public class UrlData {
	public List<String> urls;
}
