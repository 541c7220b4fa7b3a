/*
 * Campus verification response: base response fields plus the result data.
 */
package com.zaltetia.mobile.biz.authenticate.res;

import com.zaltetia.mobile.model.res.BaseResModel;

/**
 * 校园认证
 */
public class LocationVerifyRes extends BaseResModel {
	public LocationVerifyData data;

}
