/*
 * Business detail payload: store info, the total comment count and a list of comments.
 */
package com.zaltetia.mobile.biz.life.res;

import java.util.List;

public class LifeCircleCommentData {
	public StoreDetail info;
	public int cmtnum;
	public List<StoreComment> comments;
}
