/*
 * Holds one page of comments as two CommentItemInfo lists, hotcomment_arr and comment_arr, a
 * comment_count total and a string isLast marker, with no logic.
 */
package com.zaltetia.mobile.model.res.bbs.comment;

import com.zaltetia.mobile.model.res.comment.CommentItemInfo;

import java.util.List;

public class CommentListRes {
    public List<CommentItemInfo> hotcomment_arr;
    public List<CommentItemInfo> comment_arr;
    public int comment_count;
    public String isLast;
}
