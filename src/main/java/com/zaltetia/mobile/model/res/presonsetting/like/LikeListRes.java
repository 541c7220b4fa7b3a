/*
 * BaseResModel subclass carrying a LikeRes page in its data field.
 */
package com.zaltetia.mobile.model.res.presonsetting.like;

import com.zaltetia.mobile.model.res.BaseResModel;

public class LikeListRes extends BaseResModel {
	public LikeRes data;
}
