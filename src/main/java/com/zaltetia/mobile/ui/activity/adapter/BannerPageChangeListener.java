package com.zaltetia.mobile.ui.activity.adapter;

import android.support.v4.view.ViewPager;

/**
 * Banner of the main page: highlights the indicator dot of the page shown.
 */
class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

    private final MainPageListAdapter adapter;
    private final MainPageListAdapter.HeadViewHolder holder;

    BannerPageChangeListener(MainPageListAdapter adapter, MainPageListAdapter.HeadViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // One dot per banner, so dot i belongs to page i.
        for (int i = 0; i < holder.indicatorContainer.getChildCount(); i++) {
            holder.indicatorContainer.getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
