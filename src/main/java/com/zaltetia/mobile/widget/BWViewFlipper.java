/*
 * Adds no behaviour to ViewFlipper: both constructors only forward their arguments, so it works
 * anywhere a ViewFlipper does.
 */
package com.zaltetia.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class BWViewFlipper extends ViewFlipper {

	public BWViewFlipper(Context context) {
		super(context);
	}

	public BWViewFlipper(Context context, AttributeSet attrs) {
	    super(context, attrs);
	}

}
