/*
 * Response model that carries a LifeCircleCommentData payload.
 */
package com.zaltetia.mobile.biz.life.res;

import com.zaltetia.mobile.model.res.BaseResModel;

public class LifeCircleCommentRes extends BaseResModel {

	public LifeCircleCommentData data;
}
