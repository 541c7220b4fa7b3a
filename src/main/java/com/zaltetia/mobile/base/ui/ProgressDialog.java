/*
 * Progress dialog on AlertDialog with its own layout. The message and the indeterminate flag can
 * be set before the views exist. They are kept in fields and applied in onCreate once
 * setContentView has created the progress bar and message view.
 */
package com.zaltetia.mobile.base.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltetia.base.R;

public class ProgressDialog extends AlertDialog {
	private ProgressBar progressBar;
	private TextView messageView;
	/**
	 * Only written while progressBar is still null, so it holds the value that onCreate applies
	 * later.
	 */
	private boolean indeterminate;
	private CharSequence message;

	public ProgressDialog(Context context) {
		super(context);
	}

	public ProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress_dialog);
		progressBar = (ProgressBar) findViewById(android.R.id.progress);
		messageView = (TextView) findViewById(R.id.message);
		// Has to follow the findViewById calls; messageView is null before them.
		updateMessage();
		setIndeterminate(indeterminate);
	}

	private void updateMessage() {
		messageView.setText(message);
		// A null or empty message hides the text view entirely.
		if (message == null || "".equals(message)) {
			messageView.setVisibility(View.GONE);
		}
	}

	@Override
	public void setMessage(CharSequence message) {
		// Only stores the text; it reaches the screen when onCreate calls updateMessage.
		this.message = message;

	}

	public void setIndeterminate(boolean indeterminate) {
		// Before onCreate the bar does not exist, so the value is cached; after that it is applied
		// straight to the bar.
		if (progressBar != null) {
			progressBar.setIndeterminate(indeterminate);
		} else {
			this.indeterminate = indeterminate;
		}
	}

}
