/*
 * Holds a topicid string, a hidecontent string and nested RewardData.
 */
package com.zaltetia.mobile.model.res.bbs.like;

import com.zaltetia.mobile.model.res.reward.RewardData;

public class TopicLike {
	public String  topicid;
	public String hidecontent;
	public RewardData reward;
}
