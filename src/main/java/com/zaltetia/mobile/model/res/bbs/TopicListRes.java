/*
 * Topic list response with the page of topic data held in data.
 */
package com.zaltetia.mobile.model.res.bbs;

import com.zaltetia.mobile.model.res.BaseResModel;

// 话题列表数据返回
public class TopicListRes extends BaseResModel {

	public TopicRes data;
	
}
