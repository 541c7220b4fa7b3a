/*
 * Inflates a header layout holding a title row and two RecommHotUserView children, and exposes
 * them as public fields for callers to fill. Every constructor funnels into initView, so the
 * fields are set and the two name labels read "No.1" and "No.2" as soon as construction returns.
 */
package com.zaltetia.mobile.ui.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaltetia.campus.R;

public class HotUserViewGroup extends LinearLayout {

	public LinearLayout container;
	public RelativeLayout titleLayout;
	public RecommHotUserView user1;
	public RecommHotUserView user2;

	public HotUserViewGroup(Context context) {
		super(context);
		initView(context, null);
	}

	public HotUserViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	public HotUserViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.hot_by_topview, this);

		container = (LinearLayout) findViewById(R.id.hotview_container);
		titleLayout = (RelativeLayout) findViewById(R.id.hotTitle);
		user1 = (RecommHotUserView) findViewById(R.id.hotbyUser1);
		// The rank labels are set here once, and RecommHotUserView.populateUserInfo never writes
		// nameText, so later binds keep them.
		user1.nameText.setText("No.1");
		user2 = (RecommHotUserView) findViewById(R.id.hotbyUser2);
		user2.nameText.setText("No.2");
	}

}
