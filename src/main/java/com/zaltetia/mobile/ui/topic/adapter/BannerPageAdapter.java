/*
 * Feeds a ViewPager with banner images that seem to loop without end: a non-empty list reports
 * Integer.MAX_VALUE pages, and each page position wraps back onto the list. updateBanerView swaps
 * in a new list and refreshes the pager. Each page inflates a Drawee view, loads its banner URL
 * into it and attaches a click listener. hasCornersRadius lets a subclass turn off the layout's
 * rounded corners.
 */
package com.zaltetia.mobile.ui.topic.adapter;

import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.act.BannerItem;

import java.util.ArrayList;
import java.util.List;

public class BannerPageAdapter extends PagerAdapter {
    private List<BannerItem> banners = new ArrayList<BannerItem>();

    public void updateBanerView(List<BannerItem> banners) {
        this.banners.clear();
        if (banners != null) {
            this.banners.addAll(banners);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // An empty list reports zero pages, so the pager shows nothing and instantiateItem never
        // takes a modulo by zero.
        return banners.size() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SimpleDraweeView imageView = (SimpleDraweeView) LayoutInflater.from(
                container.getContext()).inflate(
                R.layout.group_banner_item_layout, null);
        // With 3 banners, position 7 gives 7 % 3 = 1, which is the second banner.
        BannerItem bannerItem = banners.get(position % banners.size());
        imageView.setImageURI(Uri.parse(bannerItem.banner_url));
        if (!hasCornersRadius()) {
            // Sets the corner radius to zero when a subclass returns false from hasCornersRadius.
            imageView.getHierarchy().getRoundingParams().setCornersRadius(0);
        }
        container.addView(imageView);
        imageView.setOnClickListener(new BannerItemClickListener(this, bannerItem, container));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page object is the view itself, as isViewFromObject expects, so it can be removed
        // directly.
        container.removeView((View) object);
    }

    protected boolean hasCornersRadius() {
        return true;
    }

}
