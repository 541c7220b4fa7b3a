/*
 * Serializable entry pairing a double price with its description, an int tag and a click string.
 */
package com.zaltetia.mobile.biz.order.res;

import java.io.Serializable;

public class OrderIntervalDetail implements Serializable{
	public String click;
	public double price;
	public int tag;
	public String price_desc;
}
