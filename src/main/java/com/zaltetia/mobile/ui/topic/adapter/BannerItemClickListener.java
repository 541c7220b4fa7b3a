package com.zaltetia.mobile.ui.topic.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zaltetia.mobile.model.res.act.BannerItem;
import com.zaltetia.mobile.scheme.SchemeServiceImpl;

/**
 * Banner page of a BannerPageAdapter: opens the banner's dest_url through the scheme service. A
 * banner without a dest_url does nothing.
 */
class BannerItemClickListener implements View.OnClickListener {

    private final BannerPageAdapter adapter;
    private final BannerItem bannerItem;
    private final ViewGroup container;

    BannerItemClickListener(BannerPageAdapter adapter, BannerItem bannerItem, ViewGroup container) {
        this.adapter = adapter;
        this.bannerItem = bannerItem;
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(bannerItem.dest_url)) {
            new SchemeServiceImpl(container.getContext()).process(Uri.parse(bannerItem.dest_url));
        }
    }
}
