/*
 * Response wrapper carrying a single MyPacketListData object, not a list.
 */
package com.zaltetia.mobile.biz.act.res;

import com.zaltetia.mobile.model.res.BaseResModel;

public class MyPacketListRes extends BaseResModel{
    public MyPacketListData data;
}
