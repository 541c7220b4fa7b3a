package com.umeng.socialize;

/**
 * Stand-in for the Umeng social SDK's Config (com.umeng.socialize, not served on Maven Central):
 * the switches the app sets at start-up.
 */
public class Config {

	/** Whether the SDK shows its own toasts. */
	public static boolean IsToastTip = true;

	/** Redirect URL of the Sina Weibo OAuth page. */
	public static String REDIRECT_URL = "";
}
