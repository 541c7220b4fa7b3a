/*
 * Response that adds one NotifyMsgRes page to the BaseResModel fields.
 */
package com.zaltetia.mobile.model.res.presonsetting.notify;

import com.zaltetia.mobile.model.res.BaseResModel;

public class NotifyMsgListRes extends BaseResModel {
	public NotifyMsgRes data;
	public NotifyMsgListRes()
	{
	}
}
