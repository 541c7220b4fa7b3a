/*
 * Linear layout that inflates a vote-entry layout and hands out its id label and its content
 * editor through two accessors. All three constructors run the same inflation, and no XML
 * attributes are read.
 */
package com.zaltetia.mobile.widget.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.emotion.widget.ZaltetiaEditText;

public class VoteEditText extends LinearLayout {
	private TextView voteIdView;
	private ZaltetiaEditText inputContentView;

	public VoteEditText(Context context) {
		super(context);
		initView(context);
	}

	public VoteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public VoteEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		// Passing true attaches the inflated children to this layout, so this layout is their
		// parent.
		LayoutInflater.from(context).inflate(R.layout.vote_edit_layout, this, true);

		voteIdView = (TextView) findViewById(R.id.voteId);
		// The layout's voteInputContent view must be a ZaltetiaEditText, or this cast throws.
		inputContentView = (ZaltetiaEditText) findViewById(R.id.voteInputContent);
	}

	/**
	 * Returns the same bound view on each call, and callers change its text directly.
	 */
	public TextView voteId() {
		return voteIdView;
	}

	public ZaltetiaEditText inputContent() {
		return inputContentView;
	}
}
