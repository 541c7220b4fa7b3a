/*
 * Response model returned by every PartJobFacade call, wrapping PartJobListData.
 */
package com.zaltetia.mobile.biz.partjob.res;

import com.zaltetia.mobile.model.res.BaseResModel;

public class PartJobListRes extends BaseResModel {
	public PartJobListData data;

}
