/*
 * Pairs a topic id with its RewardData payload.
 */
package com.zaltetia.mobile.model.res.topic.like;

import com.zaltetia.mobile.model.res.reward.RewardData;

public class TopicLike {
	public String topicid;
	public RewardData reward;
}
