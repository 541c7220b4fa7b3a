package com.zaltetia.mobile.biz.act.res.order;

import com.zaltetia.mobile.biz.order.res.SubmitOrderData;
import com.zaltetia.mobile.biz.order.res.TradePriceDetail;

import java.util.List;

public class OrderItemDetail {
	public String actid;// 活动id
	public String act_name;// 活动名称
	public String act_addr;// 活动地点
	public String acttime;// 活动时间
	public String orderid;// 订单id
	public String place;// 获取渠道
	public int buytime;// 购买时间
	public String icon;// 活动图标
	public int status;// 状态 1 返券码 , 2返订单详情
	public String price;// 易活价
	public String totalprice;// 支付价格
	public String card_type_string;// 是否需要身份证号码
	public List<TradePriceDetail> tradePriceDetail;// 支付详情 判断商品是否存在
	public SubmitOrderData waitpay;// 待支付订单
	public int buynum;//数量
	public String linkman;//收货人
	public String recaddr;//收货地址
	public String express;//快递单号
	public String tradetime;//发货时间
	public String card_type;//证件类型
	public String card_num;//证件号码
	/**
	 * goodstype is an int, so a missing or null value arrives as 0 and opens the mineral-water
	 * style order page.
	 */
	public int goodstype;//商品类型,如果该字段为1，则点击"查看订单"，进入纯电子票订单详情页面，为0/null，进入矿泉水类订单详情页面
	public String tel;//电话
	public int orderstatus;// 订单流程状态：  3 卖家未发货;4卖家已发货；5付款成功	7 卖家已经退货 8 无需发货,直接付款成功	27支付失败-签名

    /**
     * Milliseconds in an int top out at 2,147,483,647 ms, about 24.8 days.
     */
    public int expiredtime;//倒计时 单位毫秒
    
}
