/*
 * Response for posting an activity, with the activity id in data.
 */
package com.zaltetia.mobile.model.res.act.post;

import com.zaltetia.mobile.model.res.BaseResModel;

public class PostActRes extends BaseResModel {
	public PostActData data;
}
