package com.zaltetia.mobile.model.res.topic;

public class ZaltetiaInfo {
	/**
	 * mode is a String, so compare it to "1", "2" or "3" as text.
	 */
	public String mode; //1 论坛 2 玫瑰榜  3 抱枕定时器
//	 时间戳
	public long curtime;
	public long start;
	public long end;
}
