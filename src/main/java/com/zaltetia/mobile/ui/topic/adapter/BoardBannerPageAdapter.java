/*
 * Banner pager adapter whose pages keep square corners.
 */
package com.zaltetia.mobile.ui.topic.adapter;

public class BoardBannerPageAdapter extends BannerPageAdapter {
    @Override
    protected boolean hasCornersRadius() {
        return false;
    };
}
