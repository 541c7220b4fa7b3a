/*
 * Recommendation entry with a destination URL, its text and a tag string.
 */
package com.zaltetia.mobile.model.res.bbs;

public class RecommentItem {

	public String dest_url;
	public String text;
	public String tag;// new  hot
}
