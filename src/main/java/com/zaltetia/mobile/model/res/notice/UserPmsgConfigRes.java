/*
 * BaseResModel subclass carrying a PmsgConfig flag in its data field.
 */
package com.zaltetia.mobile.model.res.notice;

import com.zaltetia.mobile.model.res.BaseResModel;

public class UserPmsgConfigRes extends BaseResModel {
	public PmsgConfig data;
}
