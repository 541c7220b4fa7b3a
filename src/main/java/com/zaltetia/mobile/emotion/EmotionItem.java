package com.zaltetia.mobile.emotion;

/**
 * One emotion: its text in messages (e.g. "[:微笑]") and its drawable. The delete key "[:删除]"
 * and the blank filler "[: ]" are items too; the filler has no drawable (0).
 */
public class EmotionItem {
	private String emotion;
	private int resId;

	public EmotionItem(String emotion, int resId) {
		this.emotion = emotion;
		this.resId = resId;
	}

	public String getEmotion() {
		return emotion;
	}

	public int getResId() {
		return resId;
	}
}
