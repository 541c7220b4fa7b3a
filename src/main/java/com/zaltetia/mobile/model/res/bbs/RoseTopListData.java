/*
 * The two topic lists, up and down, returned for the rose top list.
 */
package com.zaltetia.mobile.model.res.bbs;

import java.util.List;

public class RoseTopListData {
	
	public List<TopicInfo> up;
	public List<TopicInfo> down;

}
