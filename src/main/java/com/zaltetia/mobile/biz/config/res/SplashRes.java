/*
 * Response of screenBannerGet, extending BaseResModel with the SplashData payload.
 */
package com.zaltetia.mobile.biz.config.res;

import com.zaltetia.mobile.model.res.BaseResModel;

public class SplashRes extends BaseResModel {
	public SplashData data;
}
