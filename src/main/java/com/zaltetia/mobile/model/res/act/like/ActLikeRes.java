/*
 * Response whose data holds the liked activity's id, plus the header fields.
 */
package com.zaltetia.mobile.model.res.act.like;

import com.zaltetia.mobile.model.res.BaseResModel;

public class ActLikeRes extends BaseResModel {

	public ActLike data;
	
}
