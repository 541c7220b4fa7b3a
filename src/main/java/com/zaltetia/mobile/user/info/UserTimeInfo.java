/*
 * Serializable time window with mode, current time, start and end; they stay null or 0 until
 * filled.
 */
package com.zaltetia.mobile.user.info;

import java.io.Serializable;

public class UserTimeInfo implements Serializable
{
	private static final long	serialVersionUID	= 1L;
	public String				mode;
	public long					curtime;
	public long					start;
	public long					end;
}
