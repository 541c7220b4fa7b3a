package com.zaltetia.mobile.model.res.bbs;

/**
 * Held as field zaltetia by both TopicDetail and TopicRes.
 */
public class ZaltetiaInfo {
	public long curtime;
	public long start;
	public long end;
	public String mode;
}
