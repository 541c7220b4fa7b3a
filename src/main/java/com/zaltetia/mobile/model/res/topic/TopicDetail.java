/*
 * Pairs a topic's info with the ZaltetiaInfo mode and timing fields.
 */
package com.zaltetia.mobile.model.res.topic;

public class TopicDetail {
	public TopicInfo topicinfo;
	public ZaltetiaInfo zaltetia;

}
