/*
 * Response wrapper carrying a page of MyOrderListData.
 */
package com.zaltetia.mobile.biz.act.res;

import com.zaltetia.mobile.model.res.BaseResModel;

public class MyOrderListRes extends BaseResModel {
    public MyOrderListData data;
}
