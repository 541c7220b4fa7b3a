/*
 * Card-style view that inflates authenticate_dialog_layout into itself and keeps private
 * references to its tip text, authenticate button, share button and close area. Callers fill it
 * through updateData, which sets the texts and the three click listeners. The share button shows
 * only when isCreateAct is true; otherwise it is GONE and takes no space, though its listener is
 * still set.
 */
package com.zaltetia.mobile.authenticate.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltetia.campus.R;

public class AuthenticateView extends LinearLayout {
	
	private TextView tipView;
	private Button authenticateBtn;
	private Button shareActInfoBtn;
	private View closeCardView;
	
	public AuthenticateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public AuthenticateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	public AuthenticateView(Context context) {
		super(context);
		init(context, null);
	}
	
	private void init(Context context, AttributeSet attrs){
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.authenticate_dialog_layout, this);
		tipView = (TextView)findViewById(R.id.authenticateTipTx);
		authenticateBtn = (Button)findViewById(R.id.authenticateBtn);
		shareActInfoBtn = (Button)findViewById(R.id.shareActInfoBtn);
		closeCardView = findViewById(R.id.closeCardView);
	}
	
	public void updateData(String tip, String authenticateStr, OnClickListener closeListener, OnClickListener authenticateLinster,OnClickListener linstener, boolean isCreateAct){
		shareActInfoBtn.setVisibility(isCreateAct? View.VISIBLE: View.GONE);
		shareActInfoBtn.setOnClickListener(linstener);
		tipView.setText(tip);
		closeCardView.setOnClickListener(closeListener);
		authenticateBtn.setText(authenticateStr);
		authenticateBtn.setOnClickListener(authenticateLinster);
	}
}
