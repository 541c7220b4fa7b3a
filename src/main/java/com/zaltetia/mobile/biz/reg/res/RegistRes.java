/*
 * Registration response whose data field holds the new user's UserInfo.
 */
package com.zaltetia.mobile.biz.reg.res;

import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.user.info.UserInfo;

public class RegistRes extends BaseResModel {

	public UserInfo data;
	
}
