/*
 * Extends BaseResModel with the GetAttrDetail payload returned by ConfigService.getAttrDetail.
 */
package com.zaltetia.mobile.biz.config.res;

import com.zaltetia.mobile.model.res.BaseResModel;

public class GetAttrDetailRes extends BaseResModel{
	public GetAttrDetail data;
}
