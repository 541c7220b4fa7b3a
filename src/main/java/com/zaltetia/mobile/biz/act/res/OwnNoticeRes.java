/*
 * Response wrapper returned by getOwnNoticeData, carrying OwnNoticeData.
 */
package com.zaltetia.mobile.biz.act.res;

import com.zaltetia.mobile.model.res.BaseResModel;

public class OwnNoticeRes extends BaseResModel{
    public OwnNoticeData data;
}
