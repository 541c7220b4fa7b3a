/*
 * Response wrapper whose data field carries the home page payload, a HomeListData.
 */
package com.zaltetia.mobile.biz.socialize.res;

import com.zaltetia.mobile.model.res.BaseResModel;

public class GetHomeListRes extends BaseResModel {

	public HomeListData data;

}
