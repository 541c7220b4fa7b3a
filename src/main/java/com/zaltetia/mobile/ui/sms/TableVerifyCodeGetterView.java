/*
 * Variant of VerifyCodeGetterView that fills itself from verify_code_getter1_layout.
 */
package com.zaltetia.mobile.ui.sms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.zaltetia.campus.R;

public class TableVerifyCodeGetterView extends VerifyCodeGetterView {
	public TableVerifyCodeGetterView(Context context) {
		super(context);
	}

	public TableVerifyCodeGetterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * super.init is not called, so only this layout's children are added to the view.
	 */
	@Override
	protected void init(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.verify_code_getter1_layout, this);

	}
}
