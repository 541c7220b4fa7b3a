/*
 * Shows the activity list for the filter conditions carried in its Intent, loading pages through
 * the base class and using the conditions' title as the screen title when one is present.
 */
package com.zaltetia.mobile.ui.activity;

import android.text.TextUtils;

import com.zaltetia.mobile.biz.act.res.BoardListRes;
import com.zaltetia.mobile.ui.activity.filter.FilterConditions;

import org.androidannotations.annotations.EActivity;

@EActivity(resName = "act_filter_result_layout")
public class ActFilterResultActivity extends CommonActBaseActivity {
	private FilterConditions conditions;

	@Override
	protected void afterViews() {
		// This is read before super.afterViews() and the refresh because getActList dereferences
		// conditions, so it must be set before any list load starts.
		conditions = (FilterConditions) getIntent().getSerializableExtra(ActFilterActivity.filterConditionsKey);
		
		super.afterViews();
		listView.setRefreshing();
		if(conditions != null && !TextUtils.isEmpty(conditions.title)) {
		    titleBar.setTitleText(conditions.title);
		}
	}

	@Override
	protected BoardListRes getActList(String last, boolean isRefresh) {
		// From the conditions only category and extraParam are sent, together with last.
		return activityService.getAttrActlist(conditions.category, last, conditions.extraParam);
	}

}
