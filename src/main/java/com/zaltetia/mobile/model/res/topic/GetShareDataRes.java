/*
 * Response whose data carries only a share URL string.
 */
package com.zaltetia.mobile.model.res.topic;

import com.zaltetia.mobile.model.res.BaseResModel;

public class GetShareDataRes extends BaseResModel {
	public ShareInfoData data;
}
