/*
 * BaseResModel subclass carrying a SendChat result in its data field.
 */
package com.zaltetia.mobile.model.res.msg;

import com.zaltetia.mobile.model.res.BaseResModel;

public class SendChatRes extends BaseResModel {
	public SendChat data;
}
