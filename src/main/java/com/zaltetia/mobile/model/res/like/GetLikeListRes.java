/*
 * BaseResModel subclass carrying a LikeListRes page of likes in its data field.
 */
package com.zaltetia.mobile.model.res.like;

import com.zaltetia.mobile.model.res.BaseResModel;

public  class GetLikeListRes  extends BaseResModel  {
	public LikeListRes data;
}
