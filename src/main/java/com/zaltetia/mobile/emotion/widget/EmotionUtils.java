package com.zaltetia.mobile.emotion.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.zaltetia.mobile.emotion.EmotionItem;
import com.zaltetia.mobile.widget.emotion.EmotionConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns emotion texts such as "[:微笑]" into pictures, and tells which texts are the large
 * emotions sent as a message of their own.
 */
public class EmotionUtils {

	private static final Pattern EMOTION_PATTERN = Pattern.compile("\\[:[^\\[\\]]+\\]");

	/** Emotion text to drawable resource id, for every emotion of EmotionConfig. */
	public static final Map<String, Integer> emotionMap = new HashMap<String, Integer>();

	static {
		for (List<EmotionItem> items : EmotionConfig.emotionTypes) {
			for (EmotionItem item : items) {
				if (item.getResId() != 0 && !EmotionConfig.DELETE.equals(item.getEmotion())) {
					emotionMap.put(item.getEmotion(), item.getResId());
				}
			}
		}
	}

	/**
	 * Puts a picture span of size x size pixels (the drawable's own size when size is 0 or less)
	 * over every known emotion text; spans this method set before are replaced.
	 */
	public static void addEmojis(Context context, Spannable text, int size) {
		if (text == null) {
			return;
		}
		for (EmotionSpan old : text.getSpans(0, text.length(), EmotionSpan.class)) {
			text.removeSpan(old);
		}
		Matcher matcher = EMOTION_PATTERN.matcher(text);
		while (matcher.find()) {
			Integer resId = emotionMap.get(matcher.group());
			if (resId == null) {
				continue;
			}
			Drawable drawable = context.getResources().getDrawable(resId);
			if (size > 0) {
				drawable.setBounds(0, 0, size, size);
			} else {
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			}
			text.setSpan(new EmotionSpan(drawable), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/** An animated large emotion (type 2). */
	public static boolean isAniEmotion(String text) {
		return contains(EmotionConfig.thirdEmotions, text);
	}

	/** A still large emotion (types 3 and 4). */
	public static boolean isImgEmotion(String text) {
		return contains(EmotionConfig.fourthEmotions, text) || contains(EmotionConfig.fifthEmotions, text);
	}

	private static boolean contains(List<EmotionItem> items, String text) {
		for (EmotionItem item : items) {
			if (item.getEmotion().equals(text)) {
				return true;
			}
		}
		return false;
	}

	// Marks the spans set by addEmojis, so they can be told from others.
	private static class EmotionSpan extends ImageSpan {
		EmotionSpan(Drawable drawable) {
			super(drawable, ImageSpan.ALIGN_BOTTOM);
		}
	}
}
