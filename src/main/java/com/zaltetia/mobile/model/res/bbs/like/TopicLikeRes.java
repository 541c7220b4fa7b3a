/*
 * Extends BaseResModel with one TopicLike in its data field.
 */
package com.zaltetia.mobile.model.res.bbs.like;

import com.zaltetia.mobile.model.res.BaseResModel;

//返回赞的信息
public class TopicLikeRes extends BaseResModel {

	public TopicLike data;
}
