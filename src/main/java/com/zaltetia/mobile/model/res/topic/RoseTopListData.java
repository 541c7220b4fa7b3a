/*
 * Two topic lists, up and down, each null unless set.
 */
package com.zaltetia.mobile.model.res.topic;

import java.util.List;

public class RoseTopListData {
	public List<TopicInfo> up;
	public List<TopicInfo> down;
}
