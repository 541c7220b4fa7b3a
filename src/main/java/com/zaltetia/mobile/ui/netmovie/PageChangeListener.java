package com.zaltetia.mobile.ui.netmovie;

import android.support.v4.view.ViewPager;

/**
 * Banner of the web drama page: highlights the indicator dot of the page shown.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

    private final NetMovieActivity activity;

    PageChangeListener(NetMovieActivity activity) {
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
