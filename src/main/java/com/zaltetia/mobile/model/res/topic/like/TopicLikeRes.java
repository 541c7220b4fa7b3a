/*
 * Response model that adds a TopicLike payload, in data, to BaseResModel.
 */
package com.zaltetia.mobile.model.res.topic.like;

import com.zaltetia.mobile.model.res.BaseResModel;

public class TopicLikeRes extends BaseResModel {
	public TopicLike data;
}
