/*
 * Response wrapper whose data field carries a single CommentItemInfo.
 */
package com.zaltetia.mobile.biz.socialize.res;

import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.comment.CommentItemInfo;

public class SocialFloorItemRes extends BaseResModel {

    public CommentItemInfo data;
}
