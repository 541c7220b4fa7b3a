/*
 * Welfare list page limited to one subcategory taken from its arguments. It stretches the
 * inherited refreshView to fill its parent and loads pages through
 * activityService.getFilteredActlist.
 */
package com.zaltetia.mobile.ui.welfare;

import android.widget.LinearLayout;

import com.zaltetia.mobile.biz.act.res.BoardListRes;

import org.androidannotations.annotations.EFragment;

/**
 * 筛选的
 */
@EFragment
public class FilteredWelfareListFragment extends WelfareListPageFragment {


	/**
	 * Set only in afterViews, so loadHomeList sees null if it runs before that.
	 */
	private String subCategory;

	@Override
	protected void afterViews() {
		// Read before super.afterViews, so it is already set if the superclass starts a load.
		// getArguments must not return null, which FilteredActActivity and the builder both ensure
		// by setting arguments.
		subCategory= getArguments().getString("subCategory");
		refreshView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
		super.afterViews();
	}
	/* (non-Javadoc)
	 * @see com.zaltetia.mobile.ui.welfare.WelfareListPageFragment#loadHomeList(java.lang.String)
	 */
	@Override
	protected BoardListRes loadHomeList(String pageIndex) {
		return activityService.getFilteredActlist(subCategory, pageIndex,"0");
	}
}
