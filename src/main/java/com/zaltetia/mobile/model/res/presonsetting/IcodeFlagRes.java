/*
 * BaseResModel subclass carrying IcodeFlagData in its data field.
 */
package com.zaltetia.mobile.model.res.presonsetting;

import com.zaltetia.mobile.model.res.BaseResModel;

public class IcodeFlagRes extends BaseResModel {
	public IcodeFlagData data;
}
