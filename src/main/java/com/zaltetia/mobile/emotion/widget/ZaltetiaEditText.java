/*
 * Edit field that re-applies emoji spans to its own text after every change. The spans are sized
 * by the emoji_size dimension resource, which every constructor reads.
 */
package com.zaltetia.mobile.emotion.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.zaltetia.campus.R;

public class ZaltetiaEditText extends EditText {

	protected int emojiSize;
	
	public ZaltetiaEditText(Context context) {
		super(context);
		initEmojiSize(context);
	}

	public ZaltetiaEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initEmojiSize(context);
	}

	public ZaltetiaEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initEmojiSize(context);
	}
	
	private void initEmojiSize(Context context) {
		emojiSize = (int)getResources().getDimension(R.dimen.emoji_size);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		
		// getText() returns the field's live Editable, so EmotionUtils works on the field's own
		// buffer rather than going through setText.
		EmotionUtils.addEmojis(getContext(), getText(), emojiSize);
	}
	
}
