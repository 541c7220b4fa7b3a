/*
 * Variant of NLineInputView that swaps in its own layout and installs no text listener, so typing
 * never shows or updates the over-limit count tip.
 */
package com.zaltetia.mobile.widget.input;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltetia.campus.R;

public class WNLineInputView extends NLineInputView {

	public WNLineInputView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WNLineInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WNLineInputView(Context context) {
		super(context);
	}

	@Override
	protected int getViewLayoutRes() {
		return R.layout.wnline_input;
	}

	@Override
	protected void initListener() {
	}
}
