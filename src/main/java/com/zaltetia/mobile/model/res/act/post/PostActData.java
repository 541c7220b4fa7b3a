/*
 * Payload returned after posting an activity, holding only the activity id.
 */
package com.zaltetia.mobile.model.res.act.post;

public class PostActData {
	public String act_id; //活动id
}
