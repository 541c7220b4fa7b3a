/*
 * Base for items that take comments: subclasses supply their id and an own-item flag.
 */
package com.zaltetia.mobile.model.res.comment;

public abstract class CommentForItem {

	public abstract String getCommentForItemId();
	public abstract boolean isBySelf();
	
	public int is_bm/*是否是版主*/;
	
}
