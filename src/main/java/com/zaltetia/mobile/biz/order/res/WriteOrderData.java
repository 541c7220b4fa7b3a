/*
 * Serializable order form state. It holds price-breakdown lines, an offset list, contact info and
 * card fields. It also holds unit and total prices as strings with an int buynum, plus copied item
 * details such as id, title, address, icon and time.
 */
package com.zaltetia.mobile.biz.order.res;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WriteOrderData implements Serializable{
	public List<TradePriceDetail> tradePriceDetail;
	/**
	 * OffSet is not imported, so it resolves from this same package.
	 */
	public ArrayList<OffSet> offset;//优惠列表
	public LinkInfo linkinfo;//联系人信息
	public String card_type;
	public String cardnum;
	
	public String price;//单价
	public String totalprice;//总价
	public int buynum;//购买数量
	public int goodstype;
	public int payMethodEnum;//支付方式状态
	/*
	 * 商品冗余信息
	 */
	public String id;
	public String act_name;// 标题
	public String act_addr;// 地址
	public String icon;
	public String acttime;
	public String type;
	public String actid;
}
