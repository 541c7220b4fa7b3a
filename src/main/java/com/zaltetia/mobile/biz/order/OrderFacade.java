package com.zaltetia.mobile.biz.order;

import com.zaltetia.mobile.biz.act.res.MyOrderListRes;
import com.zaltetia.mobile.biz.act.res.order.OrderItemDetailRes;
import com.zaltetia.mobile.biz.order.res.OrderIntervalData;
import com.zaltetia.mobile.biz.order.res.SubmitOrderRes;
import com.zaltetia.mobile.biz.order.res.WriteOrderRes;
import com.zaltetia.mobile.invoke.ConnectParam;
import com.zaltetia.mobile.invoke.UrlMode;
import com.zaltetia.mobile.model.res.BaseResModel;

/**
 * 订单相关的服务接口
 *
 */
public interface OrderFacade {

    /**
     * 获取我的订单列表
     */
    @ConnectParam(act = "GetMyOrderList", urlMode = UrlMode.URL_GETORDER, value = {
            "clientid", "clientsd", "os", "version", "sessionid",
            "page"
    })
    public MyOrderListRes getMyOrderList(String clientid, String clientsd, String os, String version,
                                         String sessionid, int page);

    /**
     * 获取订单详情
     */
    @ConnectParam(act = "OrderDetail", urlMode = UrlMode.URL_GETORDER, value = {
            "clientid", "clientsd", "os", "version", "sessionid",
            "orderid"
    })
    public OrderItemDetailRes getOrderDetail(String clientid, String clientsd, String os, String version,
                                             String sessionid, String orderid);

    /**
     * 取消订单
     */
    @ConnectParam(act = "CancelOrder", urlMode = UrlMode.URL_GETORDER, value = {
            "clientid", "clientsd", "os", "version", "sessionid",
            "orderid"
    })
    public OrderItemDetailRes postCancelOrder(String clientid, String clientsd, String os, String version,
                                              String sessionid, String orderid);

    /**
     * 购买
     */
    @ConnectParam(act = "Purchase", urlMode = UrlMode.URL_GETORDER, value = {
            "clientid", "clientsd", "os", "version", "sessionid",
            "actid"
    })
    public OrderIntervalData purchase(String clientid, String clientsd, String os, String version,
                                      String sessionid, String actId);

    /**
     * 快速绑定
     */
    @ConnectParam(act = "QuickBind", urlMode = UrlMode.URL_GETHBCARD, value = {
            "clientid", "clientsd", "os", "version", "sessionid",
            "orderid"
    })
    public BaseResModel quickBind(String clientid, String clientsd, String os, String version,
                                  String sessionid, String orderId);

    /**
     * 写订单
     */
    @ConnectParam(act = "WriteOrder", urlMode = UrlMode.URL_GETORDER, value = {
            "clientid", "clientsd", "os", "version", "sessionid",
            "actid", "tag", "buynum"
    })
    public WriteOrderRes writeOrder(String clientid, String clientsd, String os, String version,
                                    String sessionid, String actid, String tag, String buynum);

    /**
     * 提交订单
     */
    @ConnectParam(act = "SubmitOrder", urlMode = UrlMode.URL_GETORDER, value = {
            "clientid", "clientsd", "os", "version", "sessionid",
            "actid", "buynum", "linkman", "tel", "recaddr", "paymethod",
            "type", "tag", "intro",
    })
    public SubmitOrderRes submitOrder(String clientid, String clientsd, String os, String version,
                                      String sessionid, String actid, String buynum, String linkman, String tel, String recaddr, String paymethod,
                                      String type, String tag, String intro);

    /**
     * HB卡提交订单
     */
    @ConnectParam(act = "SubmitOrder", urlMode = UrlMode.URL_GETHBCARDPAY, value = {
            "sessionid", "clientid", "clientsd", "os", "version",
            "id", "cardnum", "linkman", "tel", "recaddr", "paymethod", "buynum", "intro"
    })
    public SubmitOrderRes submitOrderHBK(String sessionid, String clientid, String clientsd, String os, String version,
                                         String id, String cardnum, String linkman, String tel, String recaddr, String paymethod, String buynum, String intro);

}
