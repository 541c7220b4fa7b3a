/*
 * Extends the topic list screen with a PtrHeadView placed as the list's header. It overrides the
 * title update with nothing, and offers a helper that reads an array resource into resource ids.
 */
package com.zaltetia.mobile.ui.topic;

import android.content.res.TypedArray;

import com.zaltetia.mobile.ui.topic.person.MyTopicListActivity;

public class BasePtrListActivity extends MyTopicListActivity {
	protected PtrHeadView headView;
	
	protected int[] resIds;
	
	
	@Override
	protected void initViews() {
		super.initViews();
		headView = new PtrHeadView(this);
		topicList.getRefreshableView().addHeaderView(headView);
	}

	@Override
	protected void updateTitleView() {
		
	}
	
	/**
	 * Each entry becomes its resource id, or 0 when the entry isn't a resource reference; recycle
	 * comes only after reading, since the TypedArray can't be used once returned.
	 */
	protected void extractArray(int arrayId) {
		TypedArray array = getResources().obtainTypedArray(arrayId);
		int length = array.length();
		resIds = new int[length];
		for (int i = 0; i < length; i++) {
			resIds[i] = array.getResourceId(i, 0);
		}
		array.recycle();
	}

}
