/*
 * Serializable contact record of three strings, held by WriteOrderData as its linkinfo field.
 */
package com.zaltetia.mobile.biz.order.res;

import java.io.Serializable;

public class LinkInfo implements Serializable{
	public String linkman;
	public String tel;
	public String recaddr;
}
