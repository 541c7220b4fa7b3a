package com.tencent.android.tpush;

/**
 * Stand-in for the Tencent XG push SDK's pass-through text message (not served on Maven Central).
 */
public class XGPushTextMessage {

	private String title;
	private String content;
	private String customContent;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	/** The JSON custom content the server attached, or null. */
	public String getCustomContent() {
		return customContent;
	}
}
