/*
 * One page of store comments, with the page marker, total count and islast flag kept as strings.
 */
package com.zaltetia.mobile.biz.life.res;

import java.util.List;

public class LifeCircleCommentListData {

	public String page;
	public int cmtnum;
	public String islast;
	public List<StoreComment> comments;
}
