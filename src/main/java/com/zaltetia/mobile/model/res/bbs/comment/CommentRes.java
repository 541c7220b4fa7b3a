/*
 * Extends BaseResModel, adding a data field that carries a CommentListRes.
 */
package com.zaltetia.mobile.model.res.bbs.comment;

import com.zaltetia.mobile.model.res.BaseResModel;

public class CommentRes extends BaseResModel {

    public CommentListRes data;
}
