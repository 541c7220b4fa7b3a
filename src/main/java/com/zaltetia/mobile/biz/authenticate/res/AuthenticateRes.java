/*
 * Student verification response: base response fields plus the result data.
 */
package com.zaltetia.mobile.biz.authenticate.res;

import com.zaltetia.mobile.model.res.BaseResModel;

public class AuthenticateRes extends BaseResModel {
	public AuthenticateData data;

}
