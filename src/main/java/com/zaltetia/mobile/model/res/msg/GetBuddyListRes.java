/*
 * BaseResModel subclass carrying a GetBuddyList page in its data field.
 */
package com.zaltetia.mobile.model.res.msg;

import com.zaltetia.mobile.model.res.BaseResModel;

public class GetBuddyListRes extends BaseResModel {
	public GetBuddyList data;
}
