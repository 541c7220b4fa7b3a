/*
 * Response whose data holds the up and down topic lists.
 */
package com.zaltetia.mobile.model.res.topic;

import com.zaltetia.mobile.model.res.BaseResModel;

public class GetRoseTopListRes extends BaseResModel {
	public RoseTopListData data;
}
