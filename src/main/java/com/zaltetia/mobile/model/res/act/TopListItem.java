/*
 * Plain holder for a top list entry: user icon, user_v, topic picture and topic text.
 */
package com.zaltetia.mobile.model.res.act;

public class TopListItem {
	public String user_icon;
	public int user_v;
	public String topic_pic;
	public String topic_content;
}
