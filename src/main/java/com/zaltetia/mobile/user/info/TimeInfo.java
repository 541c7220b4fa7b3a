/*
 * Serializable time window whose values are set when the object is constructed.
 */
package com.zaltetia.mobile.user.info;

import java.io.Serializable;

public class TimeInfo implements Serializable
{
	private static final long	serialVersionUID	= 1L;
	/**
	 * Milliseconds at creation, while start and end are counted in seconds.
	 */
	public long					curtime				= System.currentTimeMillis();
	/**
	 * 21 * 3600 = 75600 seconds; end is 6 * 3600 = 21600, so end is smaller than start.
	 */
	public long					start				= 21 * 60 * 60;	// 开始时间表
	public long					end					= 6 * 60 * 60;	// 结束时间表;
}
