/*
 * Response model that carries a LifeCircleData payload.
 */
package com.zaltetia.mobile.biz.life.res;

import com.zaltetia.mobile.model.res.BaseResModel;

public class LifeCircleRes extends BaseResModel {
	
	public LifeCircleData data;

}
