/*
 * Extends BaseResModel with an OpinionTopicData in its data field.
 */
package com.zaltetia.mobile.model.res.bbs.opinion;

import com.zaltetia.mobile.model.res.BaseResModel;

public class OpinionTopicRes extends BaseResModel {

	public OpinionTopicData data;
}
