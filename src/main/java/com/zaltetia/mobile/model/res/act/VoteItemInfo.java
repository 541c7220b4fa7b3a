/*
 * One vote option with its id, text, count, percent and an isme flag.
 */
package com.zaltetia.mobile.model.res.act;

public class VoteItemInfo implements java.io.Serializable {
	public String opid;
	public String options;
	public int num;
	public int percent;
	public int isme;
	
}
