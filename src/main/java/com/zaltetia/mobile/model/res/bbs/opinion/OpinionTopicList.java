/*
 * A page of TopicInfo entries with its int page number and string islast marker.
 */
package com.zaltetia.mobile.model.res.bbs.opinion;

import com.zaltetia.mobile.model.res.bbs.TopicInfo;

import java.util.List;

public class OpinionTopicList {

	public List<TopicInfo> topiclist;
	public int page;
	public String islast;
}
