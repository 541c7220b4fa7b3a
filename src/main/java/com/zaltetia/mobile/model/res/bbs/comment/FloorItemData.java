/*
 * Wraps a single CommentItemInfo in the field cmtinfo, with no behavior.
 */
package com.zaltetia.mobile.model.res.bbs.comment;

import com.zaltetia.mobile.model.res.comment.CommentItemInfo;

public class FloorItemData {
    public CommentItemInfo cmtinfo;
}
