/*
 * Short news line tied to a store by businessid.
 */
package com.zaltetia.mobile.biz.life.res;

public class StoreNews {
	
	public String businessid;
	public String content;
}
