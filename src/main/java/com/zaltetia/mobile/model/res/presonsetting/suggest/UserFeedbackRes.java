/*
 * BaseResModel subtype with no fields of its own, used as a response type.
 */
package com.zaltetia.mobile.model.res.presonsetting.suggest;

import com.zaltetia.mobile.model.res.BaseResModel;

public class UserFeedbackRes extends BaseResModel {
	public UserFeedbackRes() {
	}
}
