/*
 * Response wrapper for getDanmuList, carrying DanmakuListData.
 */
package com.zaltetia.mobile.biz.act.res;

import com.zaltetia.mobile.model.res.BaseResModel;

public class DanmakuListRes extends BaseResModel{
    public DanmakuListData data;
}
