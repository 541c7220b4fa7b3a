/*
 * BaseResModel subtype with no fields of its own, used as a response type.
 */
package com.zaltetia.mobile.model.res.presonsetting.other;

import com.zaltetia.mobile.model.res.BaseResModel;

public class ModifyNickNameRes extends BaseResModel {
	public ModifyNickNameRes() {
	}

}
