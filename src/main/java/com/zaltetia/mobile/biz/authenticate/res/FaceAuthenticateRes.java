/*
 * Face check response: base response fields plus the face check data.
 */
package com.zaltetia.mobile.biz.authenticate.res;

import com.zaltetia.mobile.model.res.BaseResModel;

public class FaceAuthenticateRes extends BaseResModel {
	public FaceAuthenticateData data;

}
