/*
 * A LinearLayout that inflates a layout with two TextViews, one for a number and one for a name,
 * and offers setters and getters for them. Both fields are public and the getters also return
 * them, so callers can style the views directly.
 */
package com.zaltetia.mobile.widget.bwview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltetia.campus.R;

public class BWTopDownTextView extends LinearLayout {
	public TextView numberView;
	public TextView nameView;

	public BWTopDownTextView(Context context) {
		this(context, null);
	}

	public BWTopDownTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The one-argument constructor also comes here, so both fields are always set.
		LayoutInflater.from(context).inflate(R.layout.topdown_tx_layout, this, true);
		this.numberView = (TextView) this.findViewById(R.id.myTopicNumber);
		this.nameView = (TextView) this.findViewById(R.id.myTopicText);
	}

	public void setTextNumber(String number) {
		this.numberView.setText(number);
	}

	public void setTextName(String name) {
		this.nameView.setText(name);
	}

	/**
	 * Returns the same view as the public numberView field.
	 */
	public TextView getTextUnmber() {
		return this.numberView;
	}

	public TextView getTopicText() {
		return this.nameView;
	}
}
