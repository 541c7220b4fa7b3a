/*
 * Response of EncrptService.createEncrypt, with the EncrptData payload under data.
 */
package com.zaltetia.mobile.biz.encrpt.res;

import com.zaltetia.mobile.model.res.BaseResModel;

public class EncrptRes extends BaseResModel {
	public EncrptData data;
}
