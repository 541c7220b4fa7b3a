package com.zaltetia.mobile.model.res.bbs;

public class TopicDetail {
	/**
	 * topicinfo and zaltetia come together in one detail response.
	 */
	public TopicInfo topicinfo;
	public ZaltetiaInfo zaltetia;
}
