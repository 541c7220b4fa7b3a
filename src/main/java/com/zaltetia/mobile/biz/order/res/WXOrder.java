/*
 * Plain holder for the string fields of a payment order, nested in SubmitOrderData as its order
 * field. Every value, the amount included, is a String.
 */
package com.zaltetia.mobile.biz.order.res;

public class WXOrder {

	public String appid;
	public String mch_id;
	public String nonce_str;//随机字符串
	public String sign;// 签名
	public String body;
	public String out_trade_no;
	public String total_free;
	public String trade_type;
	public String apbill_create_ip;
	public String notify_url;
	
	public String timestamp;//时间戳

}
