/*
 * Welfare list page with plain MainListAdapter rows. Each page is fetched from
 * activityService.getXiaoWaiActlist using the fixed first argument "16" and the page index it is
 * asked for.
 */
package com.zaltetia.mobile.ui.welfare;

import com.zaltetia.mobile.adapter.main.MainListAdapter;
import com.zaltetia.mobile.biz.act.res.BoardListRes;

import org.androidannotations.annotations.EFragment;

@EFragment
public class SpecialWelfareListFragment extends WelfareListPageFragment {

	@Override
	protected MainListAdapter getListAdapter() {
		return new MainListAdapter();
	}

	@Override
	protected BoardListRes loadHomeList(String pageIndex) {
		return activityService.getXiaoWaiActlist("16", pageIndex,"0");
	}
	
}
