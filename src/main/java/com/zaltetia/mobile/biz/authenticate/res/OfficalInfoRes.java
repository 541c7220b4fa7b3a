/*
 * Official verification info response whose data is a full UserInfo record.
 */
package com.zaltetia.mobile.biz.authenticate.res;

import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.user.info.UserInfo;

/**
 * 获取官方认证的基本资料
 */
public class OfficalInfoRes extends BaseResModel {
	public UserInfo data;
}
