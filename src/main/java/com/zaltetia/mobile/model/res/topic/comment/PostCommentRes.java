/*
 * Response wrapping PostCommentData in its data field.
 */
package com.zaltetia.mobile.model.res.topic.comment;

import com.zaltetia.mobile.model.res.BaseResModel;

public class PostCommentRes extends BaseResModel {
	public PostCommentData  data;
}
