/*
 * Serializable bundle of purchase fields for one item. Prices, freight, coupons and the remaining
 * stock are kept as strings, while num, salenum and the status and type codes are ints. Price info
 * is a nested PriceInterval.
 */
package com.zaltetia.mobile.biz.order.res;

import com.zaltetia.mobile.biz.order.PriceInterval;

import java.io.Serializable;

public class PayInfo implements Serializable {
	public String oldprice;// 价格
	public String price;
	public int num;// 库存
	public String begin_time;
	public String address;
	public int goodstatus;
	public int type;
	public String freight;// 运费
	public int salenum;// 已售
	public PriceInterval priceinfo;
	public int is_varied;
	public String goodstype;//购买类型
	public String coupons;//红包代金券
	public int codetype;//码类型
	public String surplus;//剩余库存
}
