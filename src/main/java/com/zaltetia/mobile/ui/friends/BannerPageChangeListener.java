package com.zaltetia.mobile.ui.friends;

import android.support.v4.view.ViewPager;

/**
 * Banner of the friends list: highlights the indicator dot of the page shown.
 */
class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

	private final FriendsListActivity activity;

	BannerPageChangeListener(FriendsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// One dot per banner, so dot i belongs to page i.
		for (int i = 0; i < activity.indicatorContainer.getChildCount(); i++) {
			activity.indicatorContainer.getChildAt(i).setSelected(i == position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
