/*
 * Posting result holding the topic id, a picture array string and reward info.
 */
package com.zaltetia.mobile.model.res.bbs;

import com.zaltetia.mobile.model.res.reward.RewardData;

public class PostTopicData {
	public String topic_id; //发帖id
	public String topic_pic_array;
	public RewardData reward;// 发帖成功返回塞入声望等信息
}
