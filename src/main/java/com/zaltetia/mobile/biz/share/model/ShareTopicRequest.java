package com.zaltetia.mobile.biz.share.model;

/**
 * 登记一次帖子分享：帖子 id 和帖子类型（hottop、rosetop 为排行榜）
 */
public class ShareTopicRequest {

	public String topicId;

	public String topicType;
}
