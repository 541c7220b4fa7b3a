/*
 * Response returned by ConfigService.loginInfoGet, with its payload held under data.
 */
package com.zaltetia.mobile.biz.config.res;

import com.zaltetia.mobile.model.res.BaseResModel;

public class LoginInfoGetRes extends BaseResModel{

	public LoginInfoGetData data;
}
