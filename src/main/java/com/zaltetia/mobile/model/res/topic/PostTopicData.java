/*
 * Result data after posting a topic: its id, its picture list string and a reward.
 */
package com.zaltetia.mobile.model.res.topic;

import com.zaltetia.mobile.model.res.reward.RewardData;

public class PostTopicData {
	public RewardData reward;//奖励信息
	
	public String topic_id;
	public String topic_pic_array;//帖子图片列表
}
