package com.zaltetia.mobile.model.res.topic;

import com.zaltetia.mobile.model.res.BaseResModel;

public class TopicDetailRes extends BaseResModel {
	/**
	 * Stays null unless set, so check it before reading topicinfo or zaltetia.
	 */
	public TopicDetail data;

}
