/*
 * Response wrapping share info, whose share_url is its only field.
 */
package com.zaltetia.mobile.model.res.bbs;

import com.zaltetia.mobile.model.res.BaseResModel;

public class GetShareDataRes extends BaseResModel {

	public ShareInfoData data;
}
