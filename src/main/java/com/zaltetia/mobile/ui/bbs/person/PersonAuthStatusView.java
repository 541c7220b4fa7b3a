/*
 * Custom RelativeLayout that inflates person_status_layout into itself as its root. All three
 * constructors route through initView, so creation from XML and from code gives the same children.
 */
package com.zaltetia.mobile.ui.bbs.person;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltetia.campus.R;

public class PersonAuthStatusView extends RelativeLayout {

	public PersonAuthStatusView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	public PersonAuthStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public PersonAuthStatusView(Context context) {
		super(context);
		initView(context, null);
	}

    public TextView statusTitle;
    public TextView statusSubtitle;
    public TextView statusAction;

	private void initView(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.person_status_layout, this);
	}

	public void updateViewByStatus(int status, String authFailMsg) {
		switch (status) {

		default:
			break;
		}
	}
}
