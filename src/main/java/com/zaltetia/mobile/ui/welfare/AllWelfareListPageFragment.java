/*
 * Shows the home feed as a welfare list page, using HomeListAdapter rows and fetching each page
 * through a HomeService built in afterViews.
 */
package com.zaltetia.mobile.ui.welfare;

import com.zaltetia.mobile.adapter.main.HomeListAdapter;
import com.zaltetia.mobile.adapter.main.MainListAdapter;
import com.zaltetia.mobile.biz.act.res.BoardListRes;
import com.zaltetia.mobile.biz.home.HomeService;

import org.androidannotations.annotations.EFragment;

@EFragment
public class AllWelfareListPageFragment extends WelfareListPageFragment {
	/**
	 * Null until afterViews finishes, so loadHomeList can only work after afterViews has run.
	 */
	protected HomeService homeService;
	@Override
	protected MainListAdapter getListAdapter() {
		return new HomeListAdapter();
	}

	@Override
	protected void afterViews() {
		super.afterViews();
		// Created after super.afterViews(), on the attached activity.
		homeService=new HomeService(attachedActivity);
	}

	@Override
	protected BoardListRes loadHomeList(String pageIndex) {
		return homeService.getHomeIndex(pageIndex);
	}
		
}
