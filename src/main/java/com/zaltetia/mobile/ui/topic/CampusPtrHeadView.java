/*
 * Header view for the campus topic list. It inflates its own layout into itself and, besides the
 * views the base class looks up, exposes a user area, a user list container and a user table row
 * as public fields.
 */
package com.zaltetia.mobile.ui.topic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.TableView;

public class CampusPtrHeadView extends PtrHeadView {
	public View userLayout;
	public LinearLayout userList;
	public TableView userTable;
	public CampusPtrHeadView(Context context) {
		super(context);
	}
	public CampusPtrHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public CampusPtrHeadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	protected void init() {
		// Inflating into this view attaches the layout's children to it; findViews has to follow,
		// since it looks those children up.
		LayoutInflater.from(getContext()).inflate(R.layout.campus_ptr_list_header_view, this);
		findViews();
	}
	@Override
	protected void findViews() {
		// The base header's views are looked up first, in this same inflated layout.
		super.findViews();
		userLayout = findViewById(R.id.campusUserLayout);
		userList = (LinearLayout) findViewById(R.id.campusUserList);
		userTable = (TableView) findViewById(R.id.campus_user_tx);
	}
}
