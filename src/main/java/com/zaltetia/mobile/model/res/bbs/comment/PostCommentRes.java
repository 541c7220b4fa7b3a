/*
 * Extends BaseResModel, carrying one PostCommentData object in its data field.
 */
package com.zaltetia.mobile.model.res.bbs.comment;

import com.zaltetia.mobile.model.res.BaseResModel;

//返回评论id等信息
public class PostCommentRes extends BaseResModel {
    public PostCommentData data;
}
