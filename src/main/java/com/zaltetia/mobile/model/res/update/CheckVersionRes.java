/*
 * BaseResModel response whose data is an UpdateInfo with a type and version details.
 */
package com.zaltetia.mobile.model.res.update;

import com.zaltetia.mobile.model.res.BaseResModel;

public class CheckVersionRes extends BaseResModel {
	public UpdateInfo data;

	public CheckVersionRes() {
	}
}
