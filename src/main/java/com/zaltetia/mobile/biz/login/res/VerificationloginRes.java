/*
 * Wraps a Verificationlogin payload as the data field of BaseResModel.
 */
package com.zaltetia.mobile.biz.login.res;

import com.zaltetia.mobile.model.res.BaseResModel;

/**
 * 验证登录返回的结果
 * 
 */
public class VerificationloginRes extends BaseResModel
{
	public Verificationlogin data;
}
