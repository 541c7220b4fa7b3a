/*
 * BaseResModel subclass carrying a GetMessageList page in its data field.
 */
package com.zaltetia.mobile.model.res.msg;

import com.zaltetia.mobile.model.res.BaseResModel;

public class GetMessageListRes extends BaseResModel {
	public GetMessageList data;
}
