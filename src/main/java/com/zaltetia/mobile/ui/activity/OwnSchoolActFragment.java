/*
 * Shows the own-school activity list with a campus reporter entry as an extra list header, which
 * opens the reporter screen when tapped. After each load it clears its top unread counter. The
 * first time a load comes back with no activities, it switches the outer pager to page 1.
 * updateBannerViews shows the reporter entry when the board data's reporter flag is 1 and hides it
 * otherwise.
 */
package com.zaltetia.mobile.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.act.res.BoardListData;
import com.zaltetia.mobile.biz.act.res.BoardListRes;

import org.androidannotations.annotations.EFragment;

@EFragment(resName = "own_school_actlist_layout")
public class OwnSchoolActFragment extends SchoolActFragment {

	private String actType = "0";
	private boolean shouldAutoSwitch = true;

	protected View campusReporterItem;
	private Dialog reportDialog;

	public OwnSchoolActFragment() {
		super();
	}

	@Override
	protected void initViewListeners() {
		super.initViewListeners();
		postActButton.setOnClickListener(this);
	}

	/**
	 * 增加校园号 view
	 */
	protected void addExHeadViews() {
		super.addExHeadViews();
		View campusReporterItem = LayoutInflater.from(attachedActivity).inflate(
				R.layout.school_reporter_item_layout, null);
		// The whole inflated layout becomes the header, but clicks and visibility apply to the
		// inner reporter item found in it.
		this.campusReporterItem = campusReporterItem
				.findViewById(R.id.campusReporterItem);
		this.campusReporterItem.setOnClickListener(this);
		listView.addHeaderView(campusReporterItem);

	}


	@Override
	protected String getActCacheKey() {
		return "act_list_data_own";
	}

	@Override
	protected void afterLoadActList(BoardListRes data, boolean cache) {
		super.afterLoadActList(data, cache);
		// The flag is cleared only when a switch happens, so a load with activities keeps it armed
		// and a later empty load still switches once; a null response or null data never switches.
		if (shouldAutoSwitch) {
			if (data != null && data.data != null
					&& (data.data.actinfo == null || data.data.actinfo.size() == 0)) {
				viewPager.setCurrentItem(1, true);
				shouldAutoSwitch = false;
			}
		}
		topNotifyView.setNotifyNumber(0);
		tabButton.updateNotifyNo(true, false);

	}

	@Override
	protected void updateBannerViews(BoardListData data) {
		super.updateBannerViews(data);
		this.campusReporterItem
				.setVisibility(data.reporter == 1 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.campusReporterItem:
			intent = new Intent(attachedActivity, CampusReporterActivity_.class);
			startActivity(intent);
			break;
		default:
			super.onClick(v);
		}
	}

}
