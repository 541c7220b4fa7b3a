/*
 * Response wrapping the topic detail and its ZaltetiaInfo in data.
 */
package com.zaltetia.mobile.model.res.bbs;

import com.zaltetia.mobile.model.res.BaseResModel;

public class TopicDetailRes extends BaseResModel {
	public TopicDetail data;
}
