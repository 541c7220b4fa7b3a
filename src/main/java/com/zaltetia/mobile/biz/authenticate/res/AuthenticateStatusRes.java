/*
 * Verification status response: base response fields plus the status data.
 */
package com.zaltetia.mobile.biz.authenticate.res;

import com.zaltetia.mobile.model.res.BaseResModel;

public class AuthenticateStatusRes extends BaseResModel { 
	public AuthenticateStatusData data;

}
