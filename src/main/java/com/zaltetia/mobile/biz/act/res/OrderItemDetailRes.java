/*
 * Response wrapper whose payload type, OrderItemDetailData, lives in the order subpackage.
 */
package com.zaltetia.mobile.biz.act.res;

import com.zaltetia.mobile.biz.act.res.order.OrderItemDetailData;
import com.zaltetia.mobile.model.res.BaseResModel;

public class OrderItemDetailRes extends BaseResModel{
    public OrderItemDetailData data;
}
