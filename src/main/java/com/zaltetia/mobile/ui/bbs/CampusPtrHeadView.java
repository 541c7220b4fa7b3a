/*
 * Extends the pull-to-refresh header with a campus user section, inflating a campus layout into
 * itself and then looking up the base views plus a user layout, a user list and a TableView.
 */
package com.zaltetia.mobile.ui.bbs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.TableView;

public class CampusPtrHeadView extends PtrHeadView {
	public LinearLayout userListView;
	public View userLayout;
	public TableView userTxView;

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
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// The layout is inflated into this view before findViews, since the lookups only search
		// the inflated children.
		inflater.inflate(R.layout.campus_ptr_list_header_view, this);
		findViews();
	}

	@Override
	protected void findViews() {
		// The parent's lookups run first; any campus id missing from the layout leaves its field
		// null.
		super.findViews();
		userLayout = findViewById(R.id.campusUserLayout);
		userListView = (LinearLayout) findViewById(R.id.campusUserList);
		userTxView = (TableView) findViewById(R.id.campus_user_tx);
	}

}
