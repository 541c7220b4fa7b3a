/*
 * Extends BaseResModel, carrying an OpinionDetailData in its data field.
 */
package com.zaltetia.mobile.model.res.bbs.opinion;

import com.zaltetia.mobile.model.res.BaseResModel;

public class OpinionDetailRes extends BaseResModel {

	public OpinionDetailData data;
}
