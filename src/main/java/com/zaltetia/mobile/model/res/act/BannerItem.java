/*
 * Banner with image and destination URLs; the two-argument constructor sets only those two fields.
 */
package com.zaltetia.mobile.model.res.act;

public class BannerItem {
	public String banner_url;
	public String dest_url;
	public String intro;
	public String title;

	public BannerItem() {
	}
	
	public BannerItem(String url, String destUrl) {
		banner_url = url;
		dest_url = destUrl;
	}
}
