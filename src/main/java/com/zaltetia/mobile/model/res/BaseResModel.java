/*
 * Common response header carrying errno, errmsg and user status; subclasses add a data field.
 */
package com.zaltetia.mobile.model.res;

import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusData;

public class BaseResModel {
	public int errno;
	public String errmsg;
	public AuthenticateStatusData user_status;
}
