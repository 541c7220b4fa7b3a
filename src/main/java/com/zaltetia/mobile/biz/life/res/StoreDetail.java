/*
 * Full store detail as the server sends it. It holds identity, category and attr, address,
 * contact, discount and full-cut texts with descriptions, star and picture counts, coordinates, a
 * nested intro, a notice, a limited flag, isOpenedBill and a batch of picture URLs.
 */
package com.zaltetia.mobile.biz.life.res;

import java.util.List;

public class StoreDetail {

	public String id;
	public String name;
	public String pic;
	public int category;
	public int attr;
	public String attrname;
	public String addr;
	public String tips;
	public String tags;
	public String telphone;
	public String discount;
	public String discountdesc;
	public int star;
	public int picnum;
	public double longitude;
	public double latitude;
	public String fullcut;
	public String fullcutdesc;
	public IntroBean intro;
	public String notice;
	public int limited;
	public boolean isOpenedBill;
	public List< String>  batchpic;

	/**
	 * Nested intro block with a name, a description and hours text.
	 */
	public static class IntroBean {
		public String name;
		public String desc;
		public String hours;
	}
}
