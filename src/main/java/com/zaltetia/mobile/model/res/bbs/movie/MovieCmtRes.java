/*
 * Extends BaseResModel, reusing the comment package's CommentListRes as the type of its data
 * field.
 */
package com.zaltetia.mobile.model.res.bbs.movie;

import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.bbs.comment.CommentListRes;

public class MovieCmtRes extends BaseResModel {

    public CommentListRes data;
}
