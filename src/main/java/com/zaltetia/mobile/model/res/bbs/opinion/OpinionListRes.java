/*
 * Extends BaseResModel with an OpinionRes page in its data field.
 */
package com.zaltetia.mobile.model.res.bbs.opinion;

import com.zaltetia.mobile.model.res.BaseResModel;

public class OpinionListRes extends BaseResModel {

	public OpinionRes data;
}
