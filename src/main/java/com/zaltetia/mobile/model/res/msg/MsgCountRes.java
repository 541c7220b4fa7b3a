/*
 * BaseResModel subclass carrying MsgCount counters in its data field.
 */
package com.zaltetia.mobile.model.res.msg;

import com.zaltetia.mobile.model.res.BaseResModel;

public class MsgCountRes  extends BaseResModel {
	public MsgCount data;
}
