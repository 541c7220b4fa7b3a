/*
 * Payload of a submit-order reply: payment signing strings, prepay id, pay method, order id and
 * total price, a nested WXOrder and an orderString. Unlike most sibling models, it does not
 * implement Serializable.
 */
package com.zaltetia.mobile.biz.order.res;

public class SubmitOrderData {
	
	public String timestamp;//时间戳
	public String nonce_str;//随机字符串
	public String prepayid;//预支付的唯一标识
	public String paymethod;//支付方式
	public String act_name;// 票头标题
	public String act_desc;// 票头描述
	public String orderid;
	public String sign;// 签名
	
	public String appid;
	public String body;
	public String notify_url;
	public String totalprice;
	public WXOrder order;
	public String orderString;
}
