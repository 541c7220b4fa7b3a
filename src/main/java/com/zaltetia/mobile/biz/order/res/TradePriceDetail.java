/*
 * Serializable price-breakdown line with type, name and price, all held as strings.
 */
package com.zaltetia.mobile.biz.order.res;

import java.io.Serializable;

public class TradePriceDetail implements Serializable{
	public String type;
	public String name;
	public String price;
}
