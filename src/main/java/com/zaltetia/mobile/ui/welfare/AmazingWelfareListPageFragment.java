/*
 * Welfare list page that renders rows with AmazingListAdapter and fetches each page from
 * activityService.getXiaoWaiActlist. It passes the fixed first argument "13" and the requested
 * page index.
 */
package com.zaltetia.mobile.ui.welfare;

import com.zaltetia.mobile.adapter.main.AmazingListAdapter;
import com.zaltetia.mobile.adapter.main.MainListAdapter;
import com.zaltetia.mobile.biz.act.res.BoardListRes;

import org.androidannotations.annotations.EFragment;

@EFragment
public class AmazingWelfareListPageFragment extends WelfareListPageFragment {

	@Override
	protected MainListAdapter getListAdapter() {
		return new AmazingListAdapter();
	}

	@Override
	protected BoardListRes loadHomeList(String pageIndex) {
		return activityService.getXiaoWaiActlist("13", pageIndex, "");
	}
	
}
