/*
 * Response wrapping a posting result in data, plus the header fields.
 */
package com.zaltetia.mobile.model.res.bbs;

import com.zaltetia.mobile.model.res.BaseResModel;

public class PostTopicRes extends BaseResModel {
	public PostTopicData data;
}
