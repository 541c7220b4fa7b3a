package com.text.link.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.zaltetia.mobile.widget.view.TextViewFixTouchConsume;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Makes the topics ("#title#", full-width "＃" counts as "#") in post and comment text into blue
 * links. Tapping one puts the topic text ("#title#") in the tapped view's tag and passes the view
 * to the listener. The caller sets the returned text on the view.
 */
public class ContentLinkHelper {

	private static final Pattern TOPIC_PATTERN = Pattern.compile("#[^#]+#");

	/** Topic link colour (the app's color_74c2f3). */
	private static final int TOPIC_COLOR = Color.parseColor("#74c2f3");

	public static SpannableStringBuilder setContentLink(TextView textView, String content,
			final View.OnClickListener listener) {
		SpannableStringBuilder builder = new SpannableStringBuilder(content == null ? "" : content);
		// One char is swapped for one char, so match offsets map straight onto the builder.
		Matcher matcher = TOPIC_PATTERN.matcher(builder.toString().replace("＃", "#"));
		while (matcher.find()) {
			final String topic = matcher.group();
			builder.setSpan(new ClickableSpan() {
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setUnderlineText(false);
				}

				@Override
				public void onClick(View widget) {
					widget.setTag(topic);
					listener.onClick(widget);
				}
			}, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new ForegroundColorSpan(TOPIC_COLOR), matcher.start(), matcher.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// Lets the links take taps while other touches still reach the list row.
		textView.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
		return builder;
	}
}
