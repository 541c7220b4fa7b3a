/*
 * One page of NotifyInfo entries, with count and is_last kept as strings.
 */
package com.zaltetia.mobile.model.res.presonsetting.notify;

import java.util.List;

public class NotifyMsgRes{
	public List<NotifyInfo> data;
	public String count;
	public String is_last;
	public NotifyMsgRes()
	{
	}
}
