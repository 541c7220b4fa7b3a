/*
 * Response model that carries a LifeCircleCommentListData payload.
 */
package com.zaltetia.mobile.biz.life.res;

import com.zaltetia.mobile.model.res.BaseResModel;

public class LifeCircleCommentListRes extends BaseResModel{

	public LifeCircleCommentListData data;
}
