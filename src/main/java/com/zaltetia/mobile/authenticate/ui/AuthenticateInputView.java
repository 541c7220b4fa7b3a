/*
 * Compound view that inflates lbs_authen_dialog_layout into itself and exposes its two buttons,
 * the year row and the major input as public fields for the caller to wire. Every constructor ends
 * in init, so the fields are set however the view is created.
 */
package com.zaltetia.mobile.authenticate.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.TableView;
import com.zaltetia.mobile.widget.bwview.TableInputView;

public class AuthenticateInputView extends LinearLayout {

	public Button leftBtn;
	public Button rightBtn;
	public TableView enterYearView;
	public TableInputView majorInputView;
	
	public AuthenticateInputView(Context context) {
		super(context);
		init(context, null);
	}
	
	public AuthenticateInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	public AuthenticateInputView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs){
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.lbs_authen_dialog_layout, this);
		leftBtn = (Button)view.findViewById(R.id.leftBtn);
		rightBtn = (Button)view.findViewById(R.id.rightBtn);
		enterYearView = (TableView)view.findViewById(R.id.enterYearView);
		majorInputView = (TableInputView)view.findViewById(R.id.majorInputView);
	} 
}
