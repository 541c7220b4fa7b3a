/*
 * Inflates a fixed layout into this LinearLayout and exposes two of its TextViews as public
 * fields, so the owner can set text or click handlers on them once the view is built. All three
 * constructors run the same inflation.
 */
package com.zaltetia.mobile.ui.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltetia.campus.R;

public class OrderSucView extends LinearLayout {
	public TextView cancelBindView;
	public TextView bindingCardView;
	
	public OrderSucView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initView(context, attrs);
	}
	
	public OrderSucView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		initView(context, attrs);
	}
	
	public OrderSucView(Context context) {
		super(context);
		
		initView(context, null);
	}
	
	private void initView(Context context, AttributeSet attrs){
    	// With attachToRoot true the inflated children become children of this view, which lets
    	// the two findViewById calls below find them.
    	LayoutInflater.from(context).inflate(R.layout.order_suc_layout, this, true);
    	cancelBindView = (TextView) findViewById(R.id.cancelbindng);
    	bindingCardView = (TextView) findViewById(R.id.bindingcard);
	}
}
