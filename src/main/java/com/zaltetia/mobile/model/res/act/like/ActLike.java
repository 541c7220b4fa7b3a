/*
 * Payload of an activity like response, which holds only the activity id.
 */
package com.zaltetia.mobile.model.res.act.like;

public class ActLike {

	public String actid;
	
}
