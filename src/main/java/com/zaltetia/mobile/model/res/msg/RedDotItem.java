/*
 * Groups four RedDotInfo entries, one per named section, for MsgCount.focus.
 */
package com.zaltetia.mobile.model.res.msg;

public class RedDotItem {
	public RedDotInfo wode;
	public RedDotInfo shouye;
	public RedDotInfo huodong;
	public RedDotInfo shezhi;
	
}
