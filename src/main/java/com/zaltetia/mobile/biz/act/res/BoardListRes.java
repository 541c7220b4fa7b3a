/*
 * Response wrapper returned by the list methods of ActivityService, carrying BoardListData.
 */
package com.zaltetia.mobile.biz.act.res;

import com.zaltetia.mobile.model.res.BaseResModel;

public class BoardListRes extends BaseResModel{
    public BoardListData data;
}
