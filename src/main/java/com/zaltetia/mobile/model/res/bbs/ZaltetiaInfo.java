package com.zaltetia.mobile.model.res.bbs;

import java.io.Serializable;

/**
 * Held as field zaltetia by both TopicDetail and TopicRes.
 */
public class ZaltetiaInfo implements Serializable {
	public long curtime;
	public long start;
	public long end;
	public String mode;
}
