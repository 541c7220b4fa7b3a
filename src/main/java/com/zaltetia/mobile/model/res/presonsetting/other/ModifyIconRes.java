/*
 * BaseResModel response that carries a UserInfo object in its data field.
 */
package com.zaltetia.mobile.model.res.presonsetting.other;

import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.user.info.UserInfo;

public class ModifyIconRes extends BaseResModel {
	public UserInfo data;
	public ModifyIconRes() {
	}

}
