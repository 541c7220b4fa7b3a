/*
 * Extends BaseResModel, wrapping an OpinionPercentageData in its data field.
 */
package com.zaltetia.mobile.model.res.bbs.opinion;

import com.zaltetia.mobile.model.res.BaseResModel;

public class OpinionPercentageRes extends BaseResModel{

	public OpinionPercentageData data;
}
