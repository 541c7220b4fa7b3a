/*
 * Builds a dialog body from a layout with a title, a content line and three buttons, all exposed
 * as public fields for callers to fill in. close and leftClose take the Dialog that hosts this
 * view and attach listeners that dismiss it. When an Activity was passed in, the submit button
 * also finishes that activity. rightButton gets no listener here.
 */
package com.zaltetia.mobile.base.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltetia.base.R;

public class DialogSuccess extends RelativeLayout {
	public TextView titleView;
	public TextView contentView;
	public Button submitButton;
	public Button leftButton;
	public Button rightButton;
	private Activity activity;

	public DialogSuccess(Context context) {
		super(context);
		bindViews(context);
	}
	
	public DialogSuccess(Context context,Activity activity) {
		super(context);
		bindViews(context);
		// Set after binding; the one-argument constructor leaves it null, so submit then only
		// dismisses the dialog.
		this.activity = activity;
	}

	private void bindViews(Context context) {
		View rootView = LayoutInflater.from(context).inflate(R.layout.success_dialog_layout, this, true);
		titleView = (TextView) rootView.findViewById(R.id.dialog_title);
		contentView = (TextView) rootView.findViewById(R.id.content);
		submitButton = (Button) rootView.findViewById(R.id.btn_Submit);
		leftButton = (Button) rootView.findViewById(R.id.leftBtn);
		rightButton = (Button) rootView.findViewById(R.id.rightBtn);
	}

	/**
	 * Must be called after the Dialog exists; each call replaces the earlier listener and captures
	 * the given dialog.
	 */
	public void close(final Dialog dialog) {
		submitButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				if (activity != null) {
					activity.finish();
				}
			}
		});
	}
	
	/**
	 * Dismisses only the dialog and never finishes the activity, unlike close.
	 */
	public void leftClose(final Dialog dialog) {
		leftButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

}
