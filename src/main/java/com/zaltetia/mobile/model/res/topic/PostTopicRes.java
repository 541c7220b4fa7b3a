/*
 * Response wrapping the topic-posting result in its data field.
 */
package com.zaltetia.mobile.model.res.topic;

import com.zaltetia.mobile.model.res.BaseResModel;

public class PostTopicRes extends BaseResModel {
	public PostTopicData data;

}
