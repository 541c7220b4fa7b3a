/*
 * Response of the SMS code check, with its sign in the data field.
 */
package com.zaltetia.mobile.biz.reg.res;

import com.zaltetia.mobile.model.res.BaseResModel;

public class CheckSMSCodeRes extends BaseResModel {
	public CheckSmsRes data;
}
