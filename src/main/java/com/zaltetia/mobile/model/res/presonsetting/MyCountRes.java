/*
 * BaseResModel subclass carrying MyCountData counters in its data field.
 */
package com.zaltetia.mobile.model.res.presonsetting;

import com.zaltetia.mobile.model.res.BaseResModel;

public class MyCountRes extends BaseResModel {
	public MyCountData data;
}
