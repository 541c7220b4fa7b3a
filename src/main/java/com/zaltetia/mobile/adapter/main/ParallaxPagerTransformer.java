/*
 * Page transformer that hides pages more than one page width from the centre. Pages within one
 * width shrink slightly, and when a page is a PullToRefreshRecyclerView its inner list shifts
 * against the swipe for a parallax effect.
 */
package com.zaltetia.mobile.adapter.main;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class ParallaxPagerTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.96f;
    private static final float SCALE_LIMIT = 0.95f;
    private float parallaxFactor = 0.2f;
    private int pageIndex;

    public ParallaxPagerTransformer(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public void transformPage(View view, float position) {

        if(position < -1) {
            view.setAlpha(0);
        } else if (position <= 1) { // [-1,1]

            // Scale stays between 0.96 and 1: at position 0.02 it is 0.98, and from 0.04 outward
            // it is clamped to 0.96.
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));

            if (view instanceof PullToRefreshRecyclerView) {
                PullToRefreshRecyclerView pullToRefreshRecyclerView = (PullToRefreshRecyclerView) view;
                View recyclerView = pullToRefreshRecyclerView.getRefreshableView();
                if (recyclerView != null){
                    // The shift is a fifth of the width, opposite the page's offset: width 1000 at
                    // position 0.5 moves the list by -100 px.
                    float parallaxX = -(recyclerView.getWidth() * position *  parallaxFactor);
                    recyclerView.setTranslationX(parallaxX);
                }
            }

            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            // Alpha is reset because the same view may have been hidden while outside the range.
            view.setAlpha(1f);
        } else {
            view.setAlpha(0);
        }
    }
}
