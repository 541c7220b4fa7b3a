/*
 * RelativeLayout that inflates a progress layout and exposes its progress bar, arrow image and two
 * text views as public fields for callers to set directly. Both constructors run the same setup,
 * so the fields are filled once construction returns.
 */
package com.zaltetia.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltetia.campus.R;

public class BWProgressBar extends RelativeLayout {

	public View progressView;
	public ProgressBar progressBar;
	public ImageView leftArrow;
	public TextView leftContent;
	public TextView rightContent;

	public BWProgressBar(Context context) {
		super(context);
		initViews(context);

	}

	public BWProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		// Inflating into this view makes the layout's views its children; findViewById then
		// returns them, or null if an id is absent from the layout.
		LayoutInflater.from(context).inflate(R.layout.bw_progressbar_layout,
				this, true);
		progressView = findViewById(R.id.progressView);
		progressBar = (ProgressBar) findViewById(R.id.table_progressbar);
		leftArrow = (ImageView) findViewById(R.id.table_left_arrow);
		leftContent = (TextView) findViewById(R.id.table_left_content);
		rightContent = (TextView) findViewById(R.id.table_right_content);
	}

}
