package com.tencent.android.tpush;

/**
 * Stand-in for the Tencent XG push SDK's pass-through text message (not served on Maven Central).
 */
public class XGPushTextMessage {

	private String title;
	private String content;
	private String customContent;

	XGPushTextMessage(String title, String content, String customContent) {
		this.title = title;
		this.content = content;
		this.customContent = customContent;
	}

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
