/*
 * Response carrying a detailed activity in data, plus the common header fields.
 */
package com.zaltetia.mobile.model.res.act;

import com.zaltetia.mobile.model.res.BaseResModel;

public class ActDetailRes extends BaseResModel {
	public ActDetail data;
}
