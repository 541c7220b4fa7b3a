/*
 * Response of requestVerifyRst, wrapping a RequestVerify status and sign as its data.
 */
package com.zaltetia.mobile.biz.reg.res;

import com.zaltetia.mobile.model.res.BaseResModel;

public class RequestVerifyRes extends BaseResModel {
    
	public RequestVerify data;

}
