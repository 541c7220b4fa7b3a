/*
 * One page of comments: the regular and hot comment lists, the total count and a last-page flag.
 */
package com.zaltetia.mobile.model.res.topic.comment;

import com.zaltetia.mobile.model.res.comment.CommentItemInfo;

import java.util.List;

public class CommentListRes {
	public List<CommentItemInfo> comment_arr;
	public List<CommentItemInfo> hotcomment_arr;
	public int comment_count;
	public String isLast;
 
}
