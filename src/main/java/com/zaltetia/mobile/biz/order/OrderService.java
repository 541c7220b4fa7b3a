/*
 * Wraps OrderFacade's order calls (listing, detail, write, submit, cancel, purchase and quick
 * binding) for the signed-in user. The constructor captures client id, client sd, the fixed os
 * value and the app version once. Each method then reads the current session id from a
 * UserInfoFileServiceImpl and passes these values with its own arguments to the inherited
 * mServiceInterface. OrderFacade's @ConnectParam value lists name the arguments by position, so
 * the order each method passes them in must match those lists.
 */
package com.zaltetia.mobile.biz.order;

import android.content.Context;

import com.zaltetia.mobile.biz.BaseService;
import com.zaltetia.mobile.biz.act.res.MyOrderListRes;
import com.zaltetia.mobile.biz.act.res.order.OrderItemDetailRes;
import com.zaltetia.mobile.biz.order.res.OrderIntervalData;
import com.zaltetia.mobile.biz.order.res.SubmitOrderRes;
import com.zaltetia.mobile.biz.order.res.WriteOrderRes;
import com.zaltetia.mobile.client.ClientInfo;
import com.zaltetia.mobile.common.util.AppInfoUtils;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

/**
 * 订单相关的服务接口
 *
 */
public class OrderService extends BaseService<OrderFacade> {

    protected String clientsd;

    protected String clientid;

    protected String os;

    protected String version;

    private Context mContext;

    private UserDataService mUserDataService;

    public OrderService(Context context) {
        super(context);
        this.mContext = context;
        mUserDataService = new UserInfoFileServiceImpl(context);
        // Client sd and id come from the ClientInfo singleton at construction and stay fixed for
        // the life of this instance.
        this.clientsd = ClientInfo.getInstance().getClientSd();
        this.clientid = ClientInfo.getInstance().getClientId();
        this.os = "android";
        // Version name is computed once here rather than on every request.
        this.version = AppInfoUtils.getVersionName(context);
    }

    /**
     * 获取我的订单列表
     */
    public MyOrderListRes getMyOrderList(int page) {
        UserInfo userInfo = mUserDataService.getUserInfo();
        return mServiceInterface.getMyOrderList(clientid, clientsd, os, version, userInfo.session_id, page);
    }

    /**
     * 获取订单详情
     */
    public OrderItemDetailRes getOrderDetail(String orderId) {
        UserInfo userInfo = mUserDataService.getUserInfo();
        return mServiceInterface.getOrderDetail(clientid, clientsd, os, version, userInfo.session_id, orderId);
    }

    public WriteOrderRes writeOrder(String actid, String tag, String buynum) {
        UserInfo userInfo = mUserDataService.getUserInfo();
        return mServiceInterface.writeOrder(clientid, clientsd, os, version, userInfo.session_id, actid, tag, buynum);
    }

    /**
     * 取消订单
     */
    public BaseResModel postCancelOrder(String orderId) {
        UserInfo userInfo = mUserDataService.getUserInfo();
        // The facade returns OrderItemDetailRes here; this method exposes it only as BaseResModel,
        // so callers see just the base fields.
        return mServiceInterface.postCancelOrder(clientid, clientsd, os, version, userInfo.session_id, orderId);
    }

    public SubmitOrderRes submitOrder(String actid, String buynum, String linkman, String tel, String recaddr, String paymethod,
                                      String type, String tag, String intro) {
        UserInfo userInfo = mUserDataService.getUserInfo();
        // Nine caller values follow the shared client and session prefix in the exact order of the
        // SubmitOrder value list: actid, buynum, linkman, tel, recaddr, paymethod, type, tag,
        // intro.
        return mServiceInterface.submitOrder(clientid, clientsd, os, version, userInfo.session_id, actid, buynum, linkman, tel, recaddr, paymethod, type, tag, intro
        );
    }

    /**
     * 购买
     */
    public OrderIntervalData purchase(String actId) {
        UserInfo userInfo = mUserDataService.getUserInfo();
        return mServiceInterface.purchase(clientid, clientsd, os, version, userInfo.session_id, actId);
    }

    /**
     * 快速绑定
     */
    public BaseResModel quickBind(String orderId) {
        UserInfo userInfo = mUserDataService.getUserInfo();
        // Goes to URL_GETHBCARD rather than URL_GETORDER, which the other order calls use.
        return mServiceInterface.quickBind(clientid, clientsd, os, version, userInfo.session_id, orderId);
    }

    public SubmitOrderRes submitOrderHBK(String id, String cardnum, String linkman, String tel, String recaddr,
                                         String paymethod, String buynum, String intro) {
        UserInfo userInfo = mUserDataService.getUserInfo();
        // The session id leads here because the URL_GETHBCARDPAY SubmitOrder entry lists sessionid
        // before clientid; this call reuses the SubmitOrder act name but goes to a different URL
        // mode from submitOrder.
        return mServiceInterface.submitOrderHBK(userInfo.session_id, clientid, clientsd, os, version,
                id, cardnum, linkman, tel, recaddr, paymethod, buynum, intro);

    }
}
