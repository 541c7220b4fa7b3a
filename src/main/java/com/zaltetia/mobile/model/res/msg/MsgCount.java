/*
 * Counter bundle for several message kinds, plus RedDotItem flags and a user icon.
 */
package com.zaltetia.mobile.model.res.msg;

public class MsgCount {
	public int pmsg_count;
	public int notice_count;
	public int activity_count;
	public RedDotItem focus;
	public String user_icon;
	public int xwact_count;
	public int xnact_count;
}
