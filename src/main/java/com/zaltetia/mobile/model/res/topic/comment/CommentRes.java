/*
 * Response wrapping a CommentListRes page in its data field.
 */
package com.zaltetia.mobile.model.res.topic.comment;

import com.zaltetia.mobile.model.res.BaseResModel;

public class CommentRes extends BaseResModel {
	public CommentListRes data;
}
