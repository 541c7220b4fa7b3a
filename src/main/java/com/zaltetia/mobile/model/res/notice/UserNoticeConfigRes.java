/*
 * BaseResModel subclass carrying NoticeConfig settings in its data field.
 */
package com.zaltetia.mobile.model.res.notice;

import com.zaltetia.mobile.model.res.BaseResModel;

public class UserNoticeConfigRes extends BaseResModel {
	public NoticeConfig data;
}
