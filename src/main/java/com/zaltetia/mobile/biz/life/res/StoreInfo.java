/*
 * Summary row for a store in a list, including an int geodist alongside the display fields.
 */
package com.zaltetia.mobile.biz.life.res;

public class StoreInfo {

	public String businessid;
	public String name;
	public String pic;
	public String addr;
	public int category;
	public int attr;
	public String attrname;
	public String tags;
	public int star;
	public String discount;
	public String tips;
	public String fullcut;
	public int geodist;
}
