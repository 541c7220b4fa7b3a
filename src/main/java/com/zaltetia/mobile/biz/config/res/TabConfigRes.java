/*
 * Response of getLeftAttrConf and getAttrList, carrying TabConfigData under data.
 */
package com.zaltetia.mobile.biz.config.res;

import com.zaltetia.mobile.model.res.BaseResModel;

public class TabConfigRes extends BaseResModel {
	public TabConfigData data;
}
