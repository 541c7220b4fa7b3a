/*
 * Plain holder of a tag, display text and destination URL.
 */
package com.zaltetia.mobile.model.res.topic;

public class RecommentItem {
	public String tag;
	public String text;
	public String dest_url;
}
