/*
 * BaseResModel response that carries a PersonUserInfo object in its data field.
 */
package com.zaltetia.mobile.model.res.user;

import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.user.info.PersonUserInfo;

public class PersonInfoRes extends BaseResModel {
	public PersonUserInfo data;
	public PersonInfoRes() {	
	}
}
