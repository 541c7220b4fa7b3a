/*
 * A compound view of a minus button, a number field and a plus button, inflated from a layout and
 * exposed as public fields. It attaches no behaviour of its own, so callers wire the clicks and
 * read or write the number.
 */
package com.zaltetia.mobile.widget.selecter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltetia.campus.R;

public class NumberSelectorView extends LinearLayout {
	public ImageView minusButton;
	public ImageView addButton;
	public EditText numberEdit;

	public NumberSelectorView(Context context) {
		super(context);
		init(context, null);
	}

	public NumberSelectorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public NumberSelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * Protected so a subclass can override it, but the constructors call it before the subclass's
	 * own field initialisers run. attrs is null from the one-argument constructor and is not read
	 * here.
	 */
	protected void init(Context context, AttributeSet attrs) {
		// The inflated children attach under this LinearLayout, so the ids below are looked up
		// among them.
		LayoutInflater.from(context).inflate(R.layout.number_selecter_layout, this, true);
		minusButton = (ImageView) findViewById(R.id.minusView);
		addButton = (ImageView) findViewById(R.id.addView);
		numberEdit = (EditText) findViewById(R.id.numberEditView);
	}
}
