/*
 * Ad content text: title, description and one screenshot.
 */
package com.zaltetia.mobile.biz.ads.res;

public class PubContent { 
	public String title;
	public String description; 
	public Screenshots screenshots;
}
