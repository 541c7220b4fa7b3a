/*
 * Response wrapping a follow result in data, plus the header fields.
 */
package com.zaltetia.mobile.model.res.attention;

import com.zaltetia.mobile.model.res.BaseResModel;

public class AttentionRes extends BaseResModel {

	public AttentionData data;
}
