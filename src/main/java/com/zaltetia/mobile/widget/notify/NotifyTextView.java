/*
 * A tab view with a title and a count badge, inflated from its own layout when constructed.
 * Construction reads optional title text, title colour and background from XML attributes.
 * onFinishInflate applies them, and setNotifyNumber updates the badge at run time.
 */
package com.zaltetia.mobile.widget.notify;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltetia.campus.R;

public class NotifyTextView extends RelativeLayout {
	// 标题
	public TextView titleView;
	// 通知数
	public TextView notifyCountView;
	private String tabText;
	/**
	 * -1 when the attribute is absent, and applyStyle then leaves the title colour alone.
	 */
	private int titleColorRes;
	/**
	 * 0 when the attribute is absent, which applyStyle treats as no background.
	 */
	private int tabBackgroundRes;

	public NotifyTextView(Context context) {
		super(context);
		init(null);
	}

	public NotifyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	public NotifyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		// With attachToRoot true the inflated children go directly under this layout, so the
		// lookups below find them.
		LayoutInflater.from(getContext()).inflate(R.layout.notify_textview, this, true);
		titleView = (TextView) findViewById(R.id.tab_txt);
		notifyCountView = (TextView) findViewById(R.id.tab_notify);

		// The one-argument constructor passes null attrs, and each attribute then yields the
		// default given to its getter.
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.Notify_text);
		titleColorRes = typedArray.getResourceId(R.styleable.Notify_text_title_color, -1);
		tabBackgroundRes = typedArray.getResourceId(R.styleable.Notify_text_tab_background, 0);
		CharSequence text = typedArray.getText(R.styleable.Notify_text_tab_text);
		// Converts styled text to a plain String, keeping null when the attribute is absent.
		tabText = text == null ? null : text + "";
		// Once recycled, the TypedArray must not be read again, so every value is copied out
		// above.
		typedArray.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// titleView and notifyCountView are assigned in init, once the layout is inflated.
		if (!TextUtils.isEmpty(tabText)) {
			titleView.setText(tabText);
		}
		applyStyle();
	}

	public void setNotifyNumber(int number) {
		// The number is always set as text, but the badge is hidden for zero or negative counts;
		// INVISIBLE keeps its space in the layout.
		notifyCountView.setText(number + "");
		notifyCountView.setVisibility(number > 0 ? VISIBLE : INVISIBLE);
	}

	private void applyStyle() {
		if (titleColorRes != -1) {
			// A ColorStateList lets the title colour change with view states such as pressed or
			// selected.
			ColorStateList colorStateList = getResources().getColorStateList(titleColorRes);
			titleView.setTextColor(colorStateList);
		}

		if (tabBackgroundRes != 0) {
			setBackgroundResource(tabBackgroundRes);
		}
	}
}
