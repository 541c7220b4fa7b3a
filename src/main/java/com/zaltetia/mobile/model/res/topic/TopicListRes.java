/*
 * Response wrapping a TopicRes page of topics and related lists in data.
 */
package com.zaltetia.mobile.model.res.topic;

import com.zaltetia.mobile.model.res.BaseResModel;

public class TopicListRes extends BaseResModel {
	public TopicRes  data;
}
