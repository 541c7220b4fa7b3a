/*
 * Welfare list page that uses the plain MainListAdapter. Its pages come from
 * activityService.getXiaoWaiActlist with the fixed first argument "15" and the requested page
 * index.
 */
package com.zaltetia.mobile.ui.welfare;

import com.zaltetia.mobile.adapter.main.MainListAdapter;
import com.zaltetia.mobile.biz.act.res.BoardListRes;

import org.androidannotations.annotations.EFragment;

@EFragment
public class RecommentPartnerListFragment extends WelfareListPageFragment {
	@Override
	protected BoardListRes loadHomeList(String pageIndex) {
		return activityService.getXiaoWaiActlist("15", pageIndex,"0");
	}
	@Override
	protected MainListAdapter getListAdapter() {
		return new MainListAdapter();
	}
}
