/*
 * Wraps a single CommentItemInfo under cmtinfo.
 */
package com.zaltetia.mobile.model.res.topic.comment;

import com.zaltetia.mobile.model.res.comment.CommentItemInfo;

public class FloorItemData {
	public CommentItemInfo cmtinfo;
}
