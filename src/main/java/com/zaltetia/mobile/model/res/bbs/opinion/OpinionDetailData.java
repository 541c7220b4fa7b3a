/*
 * Pairs one OpinionData, viewPointInfo, with an OpinionTopicList page.
 */
package com.zaltetia.mobile.model.res.bbs.opinion;

public class OpinionDetailData {

	public OpinionData viewPointInfo;
	public OpinionTopicList topiclist;
}
