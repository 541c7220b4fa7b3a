/*
 * Text view that runs any non-empty text through EmotionUtils.addEmojis at emojiconSize before
 * showing it. The size comes from the Emojicon styleable's emojiconSize attribute, which defaults
 * to the current text size, or from setEmojiconSize. Initialization reads the size, then sets the
 * current text again so it is converted at that size.
 */
package com.zaltetia.mobile.emotion.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.view.HasMaxLengthTextView;

public class ZaltetiaTextView extends HasMaxLengthTextView {

	protected int emojiconSize;
	
	public ZaltetiaTextView(Context context) {
		super(context);
		init(context, null, 0);
	}
	
	public ZaltetiaTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}
	
	public ZaltetiaTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, 0);
	}
	
	/**
	 * Initialize all required data for widget and load attributes
	 */
	@Override
	protected void init(Context context, AttributeSet attrs, int defStyle) {
		super.init(context, attrs, defStyle);
		
		readEmojiconAttributes(attrs);
	}
	
	/**
	 * Set text and handle emojicon
	 */
	@Override
	public void setText(CharSequence text, BufferType type) {
		// The text is copied into a SpannableStringBuilder so spans can be added even when the
		// caller passed a plain String. Null or empty text goes through unchanged.
		if (!TextUtils.isEmpty(text)) {
			SpannableStringBuilder builder = new SpannableStringBuilder(text);
			EmotionUtils.addEmojis(getContext(), builder, emojiconSize);
			super.setText(builder, type);
		} else
			super.setText(text, type);
	}
	
	/**
	 * Set emojicon size in pixel based value 
	 */
	public void setEmojiconSize(int pixels) {
		// Only later setText calls use the new size; text already shown keeps its old emoji size.
		emojiconSize = pixels;
	}
	
	/**
	 * Read emojicon attributes from attribute set
	 */
	private void readEmojiconAttributes(AttributeSet attrs) {
		if (attrs == null) {
			emojiconSize = (int) getTextSize();
		} else {
	        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
	        emojiconSize = (int) typedArray.getDimension(R.styleable.Emojicon_emojiconSize, getTextSize());
	        typedArray.recycle();
		}
		
		setText(getText());
	}
	
}
