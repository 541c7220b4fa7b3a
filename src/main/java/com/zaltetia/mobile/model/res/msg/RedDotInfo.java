/*
 * Per-section red-dot state: a has_focus int, a start time, and a local-operation flag.
 */
package com.zaltetia.mobile.model.res.msg;

public class RedDotInfo {
	public int has_focus;
	public long start_time;
	public boolean isLocalOperate  = false;//是否本地操作 用于判断单一标示
}
