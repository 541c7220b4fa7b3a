/*
 * A plain text view tagged with a public integer index that getIndex returns.
 */
package com.zaltetia.mobile.widget.bar;

import android.content.Context;
import android.widget.TextView;

public class TabTextView extends TextView{
	
	public int index;
	
	public TabTextView(Context context) {
		super(context, null);
	}
	
	public int getIndex(){
		return index;
	}

}
