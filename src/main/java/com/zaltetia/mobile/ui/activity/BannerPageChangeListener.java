package com.zaltetia.mobile.ui.activity;

import android.support.v4.view.ViewPager;

/**
 * Banner of a typed board list: highlights the indicator dot of the page shown.
 */
class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

    private final TypedActListFragment fragment;

    BannerPageChangeListener(TypedActListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // One dot per banner, so dot i belongs to page i.
        for (int i = 0; i < fragment.indicatorContainer.getChildCount(); i++) {
            fragment.indicatorContainer.getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
