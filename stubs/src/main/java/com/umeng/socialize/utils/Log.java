package com.umeng.socialize.utils;

/**
 * Stand-in for the Umeng social SDK's log switch (com.umeng.socialize.utils.Log, not served on
 * Maven Central).
 */
public class Log {

	/** Whether the SDK writes its log. */
	public static boolean LOG = true;
}
