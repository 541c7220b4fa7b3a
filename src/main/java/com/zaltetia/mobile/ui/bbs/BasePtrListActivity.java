/*
 * Adds a PtrHeadView header to the inherited topic list, fills tabResIds from a typed-array
 * resource of resource IDs, and leaves the title view unchanged.
 */
package com.zaltetia.mobile.ui.bbs;

import android.content.res.TypedArray;

import com.zaltetia.mobile.ui.bbs.person.MyBBSListActivity;

public class BasePtrListActivity extends MyBBSListActivity {
	protected int[] tabResIds;
	protected PtrHeadView headView;

	@Override
	protected void initViews() {
		super.initViews();
		headView = new PtrHeadView(this);
		topicList.getRefreshableView().addHeaderView(headView);
	};

	protected void extractArray(int arrayRes) {
		TypedArray typedArray = getResources().obtainTypedArray(arrayRes);
		int count = typedArray.length();
		tabResIds = new int[count];
		for (int i = 0; i < count; i++) {
			// An entry that is not a resource reference is stored as 0.
			tabResIds[i] = typedArray.getResourceId(i, 0);
		}
		typedArray.recycle();
	}

	@Override
	protected void updateTitleView() {
	}

}
